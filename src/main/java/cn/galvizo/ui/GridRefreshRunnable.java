/*
 * Runnable that finishes a grid load: it dismisses any progress dialog, sets the content readiness
 * when the grid sits in a CStock, then hands on the loaded goods and updates the page counts.
 */
package cn.galvizo.ui;

import cn.galvizo.main.CStock;

class GridRefreshRunnable implements Runnable {
    final CBlockGrid owner;

    GridRefreshRunnable(CBlockGrid owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.m_progress != null) {
            owner.m_progress.dismiss();
        }
        if (owner.getContext() instanceof CStock) {
            // mNeedRefresh works once: it marks the content ready, is cleared, and the next run
            // reports not ready.
            if (owner.mNeedRefresh) {
                owner.setContentReady(true);
                owner.mNeedRefresh = false;
            } else {
                owner.setContentReady(false);
            }
        }
        owner.onGoodsLoaded(owner.mGoods);
        owner.updatePageCounts();
    }
}
