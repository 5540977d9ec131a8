/*
 * Task run after a successful operation. It clears the shared tag, reloads the current block if it
 * is a grid of group type 12, alerts the result when loading is set, and tells the listener the
 * operation succeeded.
 */
package cn.galvizo.ui;

import cn.galvizo.AppContext;

class ZxgResultGlobalTask implements Runnable {
    final CBlockAddZXG owner;

    ZxgResultGlobalTask(CBlockAddZXG owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        CBlockAddZXG.zxgTag = "";
        // Codes 1, 2 and 0 map to messages; any other code yields an empty string, for example
        // code 5 gives empty text.
        String toast = owner.operation == 1 ? "自选添加成功"
                : owner.operation == 2 ? "自选删除成功"
                        : owner.operation == 0 ? "自选更新成功"
                                : "";
        // The instanceof check also makes a null current block skip the reload.
        if (AppContext.instance.currentBlock instanceof CBlockGrid) {
            CBlockGrid gb = (CBlockGrid) AppContext.instance.currentBlock;
            if (gb.mGroupType == 12) {
                AppContext.instance.currentBlock.InitData();
                AppContext.instance.currentBlock.SetContentView();
            }
        }
        if (owner.loading) {
            AppContext.instance.currentBlock.ShowAlert(toast, "确定");
        }
        if (owner.listener != null) {
            owner.listener.onFinished(true);
        }
    }
}
