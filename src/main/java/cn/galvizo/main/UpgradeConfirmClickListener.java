/*
 * Upgrade dialog button handler. It dismisses the dialog, then either installs the given APK file
 * at once or starts the background upgrade service, depending on the flag fixed at construction.
 */
package cn.galvizo.main;

import android.content.DialogInterface;

import java.io.File;

/** Handles confirm now or upgrade later for upgrades. */
class UpgradeConfirmClickListener implements DialogInterface.OnClickListener {

    final CStock stock;
    /**
     * True installs apkFile directly; false ignores apkFile and hands off to the upgrade service.
     */
    private final boolean upgradeNow;
    private final File apkFile;

    UpgradeConfirmClickListener(CStock stock, boolean upgradeNow, File apkFile) {
        this.stock = stock;
        this.upgradeNow = upgradeNow;
        this.apkFile = apkFile;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (upgradeNow) {
            stock.installApkFile(this.apkFile);
        } else {
            stock.startUpgradeService();
        }
    }
}
