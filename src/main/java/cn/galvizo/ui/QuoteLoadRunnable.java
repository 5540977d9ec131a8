package cn.galvizo.ui;

import cn.galvizo.AppContext;
import cn.galvizo.data.CGoods;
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
        owner.refreshTitleAndView();
        CBlock block = AppContext.instance.currentBlock;
        // Goods are passed on only when the current block is a C_YStockPager. The pager gets its
        // own copy of id, name and rank: SetGoods clears the goods it is given, and the quote's
        // counts and prices must stay for the next (incremental) reply.
        if (block != null && (block instanceof C_YStockPager)) {
            CGoods goods = new CGoods(owner.m_goods.m_nGoodsID, owner.m_goods.m_strName);
            goods.rankString = owner.m_goods.rankString;
            ((C_YStockPager) block).SetGoods(goods);
        }
        // Drops any posts of this runnable still queued on m_handler.
        owner.m_handler.removeCallbacks(this);
    }
}
