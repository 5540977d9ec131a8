/*
 * Commits the radio choice from the network dialog and requests data again before closing it. A
 * network change is flagged when the pending index differs from rNetworkBefore.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.AppGlobal;

class NetworkConfirmListener implements DialogInterface.OnClickListener {
    final NetworkDialogTask dialogTask;

    NetworkConfirmListener(NetworkDialogTask task) {
        this.dialogTask = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialogTask.block.rNetworkSelected_tmp != CBlock.rNetworkBefore) {
            // The notice text is set only when the choice changed; an unchanged choice keeps the
            // current text.
            dialogTask.block.m_strRequestInfo = "网络连接被修改,数据请求可能失败...";
            AppGlobal.networkChanged = true;
        } else {
            AppGlobal.networkChanged = false;
        }
        // The pending index becomes the saved choice whether or not it changed.
        CBlock.rNetworkSelected = dialogTask.block.rNetworkSelected_tmp;
        dialogTask.block.RequestData();
        dialog.dismiss();
    }
}
