package cn.galvizo.ui;

/**
 * Task that shows an alert on the owner's previous block, titled by the operation code, and then
 * reports failure to the listener if one is set.
 */
class ZxgOperationAlert implements Runnable {
    final CBlockAddZXG owner;
    private final String message;

    ZxgOperationAlert(CBlockAddZXG owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        // Codes 1 and 2 each pick their own title; 0 or any other value gets the third.
        String title = owner.operation == 1 ? "添加自选"
                : owner.operation == 2 ? "删除自选"
                        : "更新自选";
        owner.m_blockBack.ShowAlert(title, message, "确定");
        if (owner.listener != null) {
            owner.listener.onFinished(false);
        }
    }
}
