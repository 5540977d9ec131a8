/*
 * Task run after a successful operation, acting on the owner's previous block. It clears the
 * shared tag, reloads that block when it is a grid of group type 12, alerts the result when
 * loading is set, and reports success.
 */
package cn.galvizo.ui;

class ZxgResultGridTask implements Runnable {
    final CBlockAddZXG owner;

    ZxgResultGridTask(CBlockAddZXG owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        CBlockAddZXG.zxgTag = "";
        // Only codes 1, 2 and 0 produce a message; for example, code 4 leaves the text empty.
        String toast = owner.operation == 1 ? "自选添加成功"
                : owner.operation == 2 ? "自选删除成功"
                        : owner.operation == 0 ? "自选更新成功"
                                : "";
        // Because instanceof is false for null, a missing previous block skips the reload.
        if (owner.m_blockBack instanceof CBlockGrid) {
            CBlockGrid gb = (CBlockGrid) owner.m_blockBack;
            if (gb.mGroupType == 12) {
                owner.m_blockBack.InitData();
                owner.m_blockBack.SetContentView();
            }
        }
        if (owner.loading) {
            owner.m_blockBack.ShowAlert(toast, "确定");
        }
        if (owner.listener != null) {
            owner.listener.onFinished(true);
        }
    }
}
