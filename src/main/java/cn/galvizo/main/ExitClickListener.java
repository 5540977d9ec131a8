/*
 * Dialog button handler that shuts the app down through the static CStock.releaseApp.
 */
package cn.galvizo.main;

import android.content.DialogInterface;

/** Exit button listener. */
class ExitClickListener implements DialogInterface.OnClickListener {
    final CStock stock;

    ExitClickListener(CStock stock) {
        this.stock = stock;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CStock.releaseApp();
    }
}
