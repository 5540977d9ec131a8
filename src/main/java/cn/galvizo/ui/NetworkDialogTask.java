/*
 * Shows the proxy settings dialog. The dialog is built only once and is kept in the block's
 * m_NetworkDialog for later runs. On the first build, the initial button comes from the saved
 * index rNetworkSelected. When nothing is saved yet (-1), it comes instead from the operator
 * digits of the IMSI and the connect type, and that choice also sets rNetworkSelected and
 * rNetworkBefore. Because the dialog is cached, later runs show the button that was last checked.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import cn.galvizo.AppGlobal;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.main.CStock;

class NetworkDialogTask implements Runnable {
    final CBlock block;

    NetworkDialogTask(CBlock owner) {
        this.block = owner;
    }

    @Override
    public void run() {
        // Any running progress dialog is cancelled before the settings dialog opens.
        if (block.m_progress != null) {
            block.m_progress.cancel();
        }
        LayoutInflater inflater = LayoutInflater.from(CStock.instance);
        if (block.m_NetworkDialog == null) {
            View view = inflater.inflate(R.layout.radio_network, null);
            RadioGroup networkGroup = (RadioGroup) view.findViewById(R.id.radio_network);
            // Stays "00" when the IMSI is missing, is shorter than five characters or cannot be
            // read. The selection below maps "00" to cmnet.
            String operatorCode = "00";
            try {
                TelephonyManager telephonyManager = (TelephonyManager) block.getContext().getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    // Digits 4-5 of the IMSI identify the mobile network operator
                    String imsi = telephonyManager.getSubscriberId();
                    if (imsi != null && imsi.length() >= 5) {
                        // substring(3, 5) takes the fourth and fifth characters.
                        operatorCode = telephonyManager.getSubscriberId().substring(3, 5);
                    }
                }
            } catch (Exception ex) {
            }
            // Only a group with no button checked is initialised; getCheckedRadioButtonId returns
            // -1 in that case.
            if (networkGroup.getCheckedRadioButtonId() <= 0) {
                if (CBlock.rNetworkSelected == -1) {
                    if (operatorCode.equals("03") && AppGlobal.connectType == 0) {
                        networkGroup.check(R.id.radio_network_ctwap);
                        CBlock.rNetworkSelected = 0;
                        CBlock.rNetworkBefore = 0;
                    } else if ((operatorCode.equals("02") || operatorCode.equals("01")) && AppGlobal.connectType == 0) {
                        networkGroup.check(R.id.radio_network_cmwap);
                        CBlock.rNetworkSelected = 1;
                        CBlock.rNetworkBefore = 1;
                    } else if (operatorCode.equals("00") || AppGlobal.connectType == 1) {
                        networkGroup.check(R.id.radio_network_cmnet);
                        CBlock.rNetworkSelected = 2;
                        CBlock.rNetworkBefore = 2;
                    } else {
                        networkGroup.check(R.id.radio_network_uniwap);
                        CBlock.rNetworkSelected = 3;
                        CBlock.rNetworkBefore = 3;
                    }
                } else {
                    // A saved index outside 0 to 3 leaves the group unchecked.
                    switch (CBlock.rNetworkSelected) {
                        case 0:
                            networkGroup.check(R.id.radio_network_ctwap);
                            break;
                        case 1:
                            networkGroup.check(R.id.radio_network_cmwap);
                            break;
                        case 2:
                            networkGroup.check(R.id.radio_network_cmnet);
                            break;
                        case 3:
                            networkGroup.check(R.id.radio_network_uniwap);
                            break;
                    }
                }
            }
            // The listener is attached after the initial check, so setting the default does not
            // change the global connect type or server address.
            networkGroup.setOnCheckedChangeListener(new NetworkCheckListener(this));
            block.m_NetworkDialog = new AlertDialog.Builder(CStock.instance)
                    .setTitle("代理服务器设置")
                    .setView(view)
                    .setPositiveButton("确定", new NetworkConfirmListener(this))
                    .setNegativeButton("取消", new NetworkCancelListener(this))
                    .create();
        }
        block.m_NetworkDialog.show();
    }
}
