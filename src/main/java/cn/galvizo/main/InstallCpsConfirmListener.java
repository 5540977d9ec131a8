/*
 * Dialog button handler that installs the package from CStock.avatarUri and does nothing while
 * that static URI is still null.
 */
package cn.galvizo.main;

import android.content.DialogInterface;

/** Installs the CPS package if it was loaded. */
class InstallCpsConfirmListener implements DialogInterface.OnClickListener {
    final CStock stock;

    InstallCpsConfirmListener(CStock stock) {
        this.stock = stock;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (CStock.avatarUri != null) {
            stock.installApk(CStock.avatarUri);
        }
    }
}
