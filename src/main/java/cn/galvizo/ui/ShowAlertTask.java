/*
 * Task that shows the message with a single button on the owner's previous block. When that block
 * is absent it uses the app's current block instead; if neither exists, nothing is shown.
 */
package cn.galvizo.ui;

import cn.galvizo.AppContext;

class ShowAlertTask implements Runnable {
    final CBlockAddZXG owner;
    private final String message;

    ShowAlertTask(CBlockAddZXG owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        if (owner.m_blockBack != null) {
            owner.m_blockBack.ShowAlert(message, "确定");
        } else if (AppContext.instance != null && AppContext.instance.currentBlock != null) {
            AppContext.instance.currentBlock.ShowAlert(message, "确定");
        }
    }
}
