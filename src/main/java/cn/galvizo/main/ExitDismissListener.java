/*
 * Dismiss handler for the exit dialog that releases the app only when no current block is set.
 */
package cn.galvizo.main;

import android.content.DialogInterface;

import cn.galvizo.AppContext;

/** Exit dialog dismiss listener. */
class ExitDismissListener implements DialogInterface.OnDismissListener {
    final CStock stock;

    ExitDismissListener(CStock stock) {
        this.stock = stock;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A null current block means there is no screen to return to, so closing the dialog also
        // ends the app.
        if (AppContext.instance.currentBlock == null) {
            CStock.releaseApp();
        }
    }
}
