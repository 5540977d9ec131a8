/*
 * Click handler for the target price. A visible popup is closed first; otherwise the edit dialog
 * opens on targetPriceText with edit type 1, the type StockEditConfirmListener parses as a float
 * and compares against the target price.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;

class StockPriceToggleClickListener implements View.OnClickListener {
    final ERBlockDetailStockGroupInfo stockGroupInfo;
    StockPriceToggleClickListener(ERBlockDetailStockGroupInfo groupInfo) {
        stockGroupInfo = groupInfo;
    }

    @Override
    public void onClick(View view) {
        if (stockGroupInfo.popupLayout.getVisibility() == View.VISIBLE) {
            stockGroupInfo.hidePopup();
        }
        else {
            stockGroupInfo.showEditDialog(stockGroupInfo.targetPriceText, 1);
        }
    }
}
