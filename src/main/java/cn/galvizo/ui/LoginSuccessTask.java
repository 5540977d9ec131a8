/*
 * Completes the work after a successful login. It closes any progress dialog, requests upgrade
 * info, syncs warning groups and starts info polling. On a first login it also resets the block's
 * data. When the block wants an operation tip, it runs the after-login hook, shows the success
 * toast and shows the tip built from the stored values.
 */
package cn.galvizo.ui;

import cn.galvizo.AppGlobal;
import cn.galvizo.DataRequestThread;
import cn.galvizo.main.CStock;

class LoginSuccessTask implements Runnable {
    final CBlock block;
    private final int code;
    private final String title;
    private final short style;
    private final String text;

    LoginSuccessTask(CBlock owner, int tipCode, String tipTitle, short tipStyle, String tipText) {
        this.block = owner;
        this.code = tipCode;
        this.title = tipTitle;
        this.style = tipStyle;
        this.text = tipText;
    }

    @Override
    public void run() {
        if (block.m_progress != null) {
            block.m_progress.dismiss();
        }
        // The upgrade check is requested before the warning groups are synced.
        CStock.instance.onUpgradeInfoRequest();
        CStock.instance.syncWarningGroups();
        DataRequestThread.startInfoPolling();
        if (AppGlobal.firstLogin) {
            block.resetData();
        }
        if (block.isNeadOperationTip()) {
            block.AfterLogin(AppGlobal.firstLogin);
            block.showToastLoginSuccess();
            block.OperationTip(null, code, title, style, text);
            // firstLogin is cleared only here. If the block wants no tip, firstLogin stays true
            // and the next run resets the data again.
            AppGlobal.firstLogin = false;
        }
    }
}
