package cn.galvizo.ui;

import cn.galvizo.AppContext;

/**
 * Task that shows an alert on the app's current block, titled by the operation code, and then
 * reports failure to the owner's listener if one is set.
 */
class ZxgOperationAlertGlobal implements Runnable {
    final CBlockAddZXG owner;
    private final String message;

    ZxgOperationAlertGlobal(CBlockAddZXG owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        // Codes 1 and 2 choose their own titles; every other code falls through to the third.
        String title = owner.operation == 1 ? "添加自选"
                : owner.operation == 2 ? "删除自选"
                        : "更新自选";
        AppContext.instance.currentBlock.ShowAlert(title, message, "确定");
        if (owner.listener != null) {
            owner.listener.onFinished(false);
        }
    }
}
