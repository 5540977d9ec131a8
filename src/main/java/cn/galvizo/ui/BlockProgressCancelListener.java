/*
 * On cancel, dismisses both the cancelled dialog and the owner's progress dialog, each only when
 * it is non-null.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

class BlockProgressCancelListener implements DialogInterface.OnCancelListener {
    final CBlock owner;

    BlockProgressCancelListener(CBlock owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (owner.m_progress != null) {
            owner.m_progress.dismiss();
        }
    }
}
