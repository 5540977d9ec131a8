/*
 * Click handler that only hides the stock group block's popup through hidePopup; it does not leave
 * the block.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;

class StockGroupBackClickListener implements View.OnClickListener {
    final ERBlockDetailStockGroupInfo stockGroupInfo;
    StockGroupBackClickListener(ERBlockDetailStockGroupInfo groupInfo) {
        stockGroupInfo = groupInfo;
    }

    @Override
    public void onClick(View view) {
        stockGroupInfo.hidePopup();
    }
}
