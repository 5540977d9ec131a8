/*
 * Ends the ZXG read wait: hides the progress indicator, marks C_YStockReadZXG as synced, then
 * shows the grid block.
 */
package cn.galvizo.ui.ystock;

class ZxgReadCompleteRunnable implements Runnable {
    final C_YStockReadZXG zxgPage;

    ZxgReadCompleteRunnable(C_YStockReadZXG zxgPage) {
        this.zxgPage = zxgPage;
    }

    public void run() {
        this.zxgPage.dismissProgress();
        C_YStockReadZXG.synced = true;
        this.zxgPage.showGridBlock();
    }
}
