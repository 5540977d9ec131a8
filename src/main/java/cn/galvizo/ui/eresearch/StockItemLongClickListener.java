/*
 * Long-pressing a stock row either closes the visible popup or opens a confirmation dialog whose
 * positive button is a StockDeleteConfirmListener for that position.
 */
package cn.galvizo.ui.eresearch;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

class StockItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ERBlockDetailStockGroupInfo stockGroupInfo;
    StockItemLongClickListener(ERBlockDetailStockGroupInfo groupInfo) {
        stockGroupInfo = groupInfo;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (stockGroupInfo.popupLayout.getVisibility() == View.VISIBLE) {
            stockGroupInfo.hidePopup();
        } else {
            DialogInterface.OnClickListener dialogListener = new StockDeleteConfirmListener(this, position);
            AlertDialog.Builder builder = new AlertDialog.Builder(stockGroupInfo.context);
            builder.setTitle("提示信息");
            builder.setMessage("你确定要删除该个股");
            // The negative button has no listener, so it only closes the dialog.
            builder.setNegativeButton("取消", null);
            builder.setPositiveButton("确定", dialogListener);
            builder.create().show();
        }
        // Returning true consumes the press in both branches, so it is not also delivered as an
        // item click.
        return true;
    }
}
