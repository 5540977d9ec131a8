/*
 * Dialog button handler that dismisses the clicked dialog when one is passed in; a null dialog is
 * skipped.
 */
package cn.galvizo.main;

import android.content.DialogInterface;

/** Dismisses the dialog. */
class DismissDialogClickListener implements DialogInterface.OnClickListener {
    final CStock stock;

    DismissDialogClickListener(CStock stock) {
        this.stock = stock;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
