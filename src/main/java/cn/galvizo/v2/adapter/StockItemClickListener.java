/*
 * Opens the stock page for a tapped row of StockListAdapter, switching from the adapter's block
 * and recording the current block as m_blockBack before adding the new block.
 */
package cn.galvizo.v2.adapter;

import android.view.View;

import cn.galvizo.AppGlobal;
import cn.galvizo.data.CGoods;
import cn.galvizo.network.parse.RecommendDetailModel;
import cn.galvizo.ui.CBlockGoods;

class StockItemClickListener implements View.OnClickListener {

    final StockListAdapter outer;
    private final RecommendDetailModel stock;

    StockItemClickListener(StockListAdapter outer, RecommendDetailModel stock) {
        this.outer = outer;
        this.stock = stock;
    }

    public void onClick(View v) {
        CGoods tmpGood = new CGoods(stock.getIntegerStockCode(), stock.getStockName());
        // The second CGoods carries the first one's name with ASCII and full-width spaces removed
        // and then trimmed, e.g. "AB C" becomes "ABC". openedStockName keeps the unstripped name.
        CBlockGoods ne = outer.block.OnGoodsPager(outer.block, new CGoods(tmpGood.m_nGoodsID,
                tmpGood.m_strName.replaceAll(" ", "").replaceAll("　", "").trim(),
                tmpGood.rankString));
        ne.m_blockBack = outer.block;
        AppGlobal.openedStockName = tmpGood.m_strName;
        outer.block.AddBlock(ne);
    }
}
