/*
 * Runnable that calls ReSetTitle on AppContext's current block rather than on its stored owner.
 */
package cn.galvizo.ui;

import cn.galvizo.AppContext;

class PicHisTitleRefreshRunnable implements Runnable {
    final CBlockPicHis owner;

    PicHisTitleRefreshRunnable(CBlockPicHis owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AppContext.instance.currentBlock.ReSetTitle();
    }
}
