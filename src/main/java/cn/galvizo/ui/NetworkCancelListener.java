package cn.galvizo.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.RadioGroup;

import cn.galvizo.eresearch.app.android.R;

class NetworkCancelListener implements DialogInterface.OnClickListener {
    final NetworkDialogTask dialogTask;

    NetworkCancelListener(NetworkDialogTask task) {
        this.dialogTask = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancel checks the confirmed choice, rNetworkSelected, again, so NetworkCheckListener
        // puts back its setting in place of any that a radio change already applied.
        RadioGroup networkGroup = (RadioGroup) ((Dialog) dialog).findViewById(R.id.radio_network);
        networkGroup.check(new int[] { R.id.radio_network_ctwap, R.id.radio_network_cmwap,
                R.id.radio_network_cmnet, R.id.radio_network_uniwap }[CBlock.rNetworkSelected]);
        dialog.dismiss();
    }
}
