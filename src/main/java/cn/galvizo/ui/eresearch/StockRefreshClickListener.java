/*
 * Click handler that opens the stock group block's popup through showPopup; the other stock
 * listeners close this popup first whenever it is visible.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;

class StockRefreshClickListener implements View.OnClickListener {
    final ERBlockDetailStockGroupInfo stockGroupInfo;
    StockRefreshClickListener(ERBlockDetailStockGroupInfo groupInfo) {
        stockGroupInfo = groupInfo;
    }

    @Override
    public void onClick(View view) {
        stockGroupInfo.showPopup();
    }
}
