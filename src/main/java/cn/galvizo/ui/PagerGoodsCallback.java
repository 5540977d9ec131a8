/*
 * On completion, refreshes the pager's price area from the goods held by its quote block.
 */
package cn.galvizo.ui;

class PagerGoodsCallback implements CompletionCallback {
    final CBlockPager owner;

    PagerGoodsCallback(CBlockPager owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        owner.updatePriceArea(owner.quoteBlock.m_goods);
    }
}
