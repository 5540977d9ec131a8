/*
 * After the watch list loads, closes the progress dialog. If the back block is a CBlockGrid, it
 * reopens that grid with the watch-list title, rebuilds its view and requests data; otherwise it
 * shows the grid block.
 */
package cn.galvizo.ui;

class ZxgLoadDoneTask implements Runnable {
    final CBlockReadZXG block;

    ZxgLoadDoneTask(CBlockReadZXG readZxg) {
        this.block = readZxg;
    }

    @Override
    public void run() {
        block.dismissProgress();
        if (block.m_blockBack != null && block.m_blockBack instanceof CBlockGrid) {
            ((CBlockGrid) block.m_blockBack).openGridTitled(null, "自选股", (short) 12, "", (short) 0, 0);
            ((CBlockGrid) block.m_blockBack).SetContentView();
            ((CBlockGrid) block.m_blockBack).RequestData();
        } else {
            block.showGridBlock();
        }
    }
}
