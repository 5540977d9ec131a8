/*
 * View click handler that closes CStock's message dialog and clears its tracking state.
 */
package cn.galvizo.main;

import android.view.View;

/** Dismiss dialog on exit click. */
class DismissViewClickListener implements View.OnClickListener {
    final CStock stock;

    DismissViewClickListener(CStock stock) {
        this.stock = stock;
    }

    @Override
    public void onClick(View v) {
        if (stock.messageDialog != null) {
            stock.messageDialog.dismiss();
        }
        // Reset even when no dialog exists, so a later network error can show a new dialog.
        stock.networkErrorShown = false;
        stock.messageDialog = null;
    }
}
