/*
 * Runnable that calls ReSetTitle on AppContext's current block rather than on its stored owner.
 */
package cn.galvizo.ui;

import cn.galvizo.AppContext;

class ChartTitleRefreshRunnable implements Runnable {
    final CBlockHisChart owner;

    ChartTitleRefreshRunnable(CBlockHisChart owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AppContext.instance.currentBlock.ReSetTitle();
    }
}
