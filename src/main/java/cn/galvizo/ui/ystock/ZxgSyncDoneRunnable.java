/*
 * Closes the ZXG sync wait. Progress and the dialog are dismissed, and a long toast with the
 * current time is shown when AppGlobal.userPhone is set. A log line is written in every case.
 */
package cn.galvizo.ui.ystock;

import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

import cn.galvizo.AppGlobal;
import cn.galvizo.Logger;

class ZxgSyncDoneRunnable implements Runnable {
    final C_YStockReadZXG zxgPage;

    ZxgSyncDoneRunnable(C_YStockReadZXG zxgPage) {
        this.zxgPage = zxgPage;
    }

    public void run() {
        this.zxgPage.dismissProgress();
        this.zxgPage.tryDismissDialog();
        // A null or empty phone skips the toast but not the log line.
        if (!(AppGlobal.userPhone == null || AppGlobal.userPhone.equals(""))) {
            Toast.makeText(this.zxgPage.getContext(), "自选股已完成同步\n" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), Toast.LENGTH_LONG).show();
        }
        Logger.print("yc=zxg-sync --- 自选股已完成同步");
    }
}
