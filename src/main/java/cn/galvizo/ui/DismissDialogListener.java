/*
 * Dialog button handler that closes its dialog and takes no other action.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final CBlock block;

    DismissDialogListener(CBlock owner) {
        this.block = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
