package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.AppGlobal;

class NetworkCancelListener implements DialogInterface.OnClickListener {
    final NetworkDialogTask dialogTask;

    NetworkCancelListener(NetworkDialogTask task) {
        this.dialogTask = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancel forces a direct connection, overriding any proxy a radio change already applied.
        // rNetworkSelected is left untouched.
        AppGlobal.connectType = 1;
        AppGlobal.defaultServerIp = "";
        dialog.dismiss();
    }
}
