package cn.galvizo.ui;

import android.content.DialogInterface;

class LogoutDialogListener implements DialogInterface.OnClickListener {
    final CBlock block;

    LogoutDialogListener(CBlock owner) {
        this.block = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The update prompt's OK: the dialog is dismissed before the new version downloads.
        dialog.dismiss();
        block.getActivity().startUpgradeService();
    }
}
