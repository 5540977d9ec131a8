/*
 * Click handler for the note field. A visible popup is closed first; otherwise the edit dialog
 * opens on noteText with edit type 3, the type StockEditConfirmListener compares against the
 * group's note.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;

class StockNoteToggleClickListener implements View.OnClickListener {
    final ERBlockDetailStockGroupInfo stockGroupInfo;
    StockNoteToggleClickListener(ERBlockDetailStockGroupInfo groupInfo) {
        stockGroupInfo = groupInfo;
    }

    @Override
    public void onClick(View view) {
        if (stockGroupInfo.popupLayout.getVisibility() == View.VISIBLE) {
            stockGroupInfo.hidePopup();
        }
        else {
            stockGroupInfo.showEditDialog(stockGroupInfo.noteText, 3);
        }

    }
}
