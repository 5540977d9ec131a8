/*
 * After a watch-list sync, closes the progress dialog, shows the result message, and sets synced
 * so later watch-list tab taps start no new sync.
 */
package cn.galvizo.ui;

class ZxgSyncDoneTask implements Runnable {
    final CBlockReadZXG block;
    private final String message;

    ZxgSyncDoneTask(CBlockReadZXG readZxg, String m) {
        this.block = readZxg;
        this.message = m;
    }

    @Override
    public void run() {
        block.dismissProgress();
        block.ShowAlert("同步自选", message, "确定");
        CBlockReadZXG.synced = true;
        block.showGridBlock();
    }
}
