package cn.galvizo.ui;

import cn.galvizo.AppContext;
import cn.galvizo.ui.ystock.C_YStockPager;

class QuoteLoadRunnable implements Runnable {
    final CBlockQuote owner;

    QuoteLoadRunnable(CBlockQuote owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.m_progress != null) {
            owner.m_progress.dismiss();
        }
        owner.applyPendingName();
        CBlock block = AppContext.instance.currentBlock;
        // Goods are passed on only when the current block is a C_YStockPager.
        if (block != null && (block instanceof C_YStockPager)) {
            ((C_YStockPager) block).SetGoods(owner.m_goods);
        }
        // Drops any posts of this runnable still queued on m_handler.
        owner.m_handler.removeCallbacks(this);
    }
}
