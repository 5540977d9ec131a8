/*
 * Dialog button handler with an empty body, so pressing the button has no effect beyond the
 * dialog's default behavior.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    final CBlockAddZXG owner;

    NoOpDialogClickListener(CBlockAddZXG owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
    }
}
