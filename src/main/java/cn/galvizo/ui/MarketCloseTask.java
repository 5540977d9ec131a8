/*
 * Compares whether the market is closed at the last recorded market time and at the current one.
 * When the two states differ, the current time becomes the last time. When the market goes from
 * closed to open, the socket flag is cleared and data is requested again.
 */
package cn.galvizo.ui;

import cn.galvizo.AppContext;

class MarketCloseTask implements Runnable {
    final CBlock block;

    MarketCloseTask(CBlock owner) {
        this.block = owner;
    }

    @Override
    public void run() {
        boolean wasClosedBefore = AppContext.instance.mainBlock.isCloseMarket(CBlock.s_LastMarketTime);
        boolean isClosedNow = AppContext.instance.mainBlock.isCloseMarket(CBlock.s_MarketTime);
        if (wasClosedBefore != isClosedNow) {
            // Because it changes only on a flip, s_LastMarketTime marks the start of the current
            // open or closed stretch.
            CBlock.s_LastMarketTime = CBlock.s_MarketTime;
        }
        // Market has just reopened: reconnect and reload
        if (wasClosedBefore && !isClosedNow) {
            block.m_bSocketed = false;
            AppContext.instance.mainBlock.RequestData();
        }
    }
}
