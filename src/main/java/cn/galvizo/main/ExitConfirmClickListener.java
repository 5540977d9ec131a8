/*
 * Dialog button handler that calls the static CStock.releaseApp on click, whichever button was
 * pressed.
 */
package cn.galvizo.main;

import android.content.DialogInterface;

/** Exits the app on click. */
class ExitConfirmClickListener implements DialogInterface.OnClickListener {
    final CStock stock;

    ExitConfirmClickListener(CStock stock) {
        this.stock = stock;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CStock.releaseApp();
    }
}
