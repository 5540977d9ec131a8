/*
 * Positive-button handler of the delete-stock dialog. It keeps the long-pressed position and, on
 * click, reads the stock at that position from the detail adapter and asks the group block to
 * delete it.
 */
package cn.galvizo.ui.eresearch;

import android.content.DialogInterface;

import cn.galvizo.network.parse.RecommendDetailModel;

class StockDeleteConfirmListener implements DialogInterface.OnClickListener {
    private final int position;
    final StockItemLongClickListener listener;
    StockDeleteConfirmListener(StockItemLongClickListener itemListener, int i) {
        listener = itemListener;
        position = i;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The row is looked up when the button is clicked, not when the dialog opened, so the
        // position is read against the adapter's contents at that moment.
        RecommendDetailModel detailModel = listener.stockGroupInfo.detailAdapter.getStock(position);
        listener.stockGroupInfo.deleteStock(detailModel);
    }
}
