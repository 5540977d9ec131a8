/*
 * Applies a proxy choice as soon as the checked radio button changes. Each of the four buttons
 * sets the global connect type and default server address, and records its index in
 * rNetworkSelected_tmp for NetworkConfirmListener to commit. Indices 0 to 3 follow the order
 * ctwap, cmwap, cmnet, uniwap that the dialog's other listeners also use.
 */
package cn.galvizo.ui;

import android.widget.RadioGroup;

import cn.galvizo.AppGlobal;
import cn.galvizo.eresearch.app.android.R;

class NetworkCheckListener implements RadioGroup.OnCheckedChangeListener {
    final NetworkDialogTask dialogTask;

    NetworkCheckListener(NetworkDialogTask task) {
        this.dialogTask = task;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id that matches none of the four buttons leaves the globals and the pending index
        // unchanged.
        if (checkedId == R.id.radio_network_uniwap) {
            AppGlobal.connectType = 0;
            AppGlobal.defaultServerIp = "http://10.0.0.172:80";
            dialogTask.block.rNetworkSelected_tmp = 3;
        } else if (checkedId == R.id.radio_network_cmwap) {
            AppGlobal.connectType = 0;
            AppGlobal.defaultServerIp = "http://10.0.0.172:80";
            dialogTask.block.rNetworkSelected_tmp = 1;
        } else if (checkedId == R.id.radio_network_ctwap) {
            AppGlobal.connectType = 0;
            AppGlobal.defaultServerIp = "http://10.0.0.200:80";
            dialogTask.block.rNetworkSelected_tmp = 0;
        } else if (checkedId == R.id.radio_network_cmnet) {
            // This is the only choice that leaves defaultServerIp empty.
            AppGlobal.connectType = 1;
            AppGlobal.defaultServerIp = "";
            dialogTask.block.rNetworkSelected_tmp = 2;
        }
    }
}
