package cn.galvizo.ui;

import android.content.DialogInterface;

class LogoutDialogListener implements DialogInterface.OnClickListener {
    final CBlock block;

    LogoutDialogListener(CBlock owner) {
        this.block = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before the activity logs out.
        dialog.dismiss();
        block.getActivity().startUpgradeService();
    }
}
