/*
 * Opens whatever a tapped row in the recommendation panel refers to. With the single-stock button
 * selected, it builds a goods object from the row's stock and opens its pager block. Otherwise it
 * opens the group detail block for the matching entry in groupStocks.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.AppGlobal;
import cn.galvizo.data.CGoods;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.network.parse.RecommendStockModel;
import cn.galvizo.ui.CBlockPager;

class InformationStockItemClickListener implements AdapterView.OnItemClickListener {
    final ERBlockAnalystInformation owner;

    InformationStockItemClickListener(ERBlockAnalystInformation _owner) {
        owner = _owner;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        RecommendStockModel recommendStock = owner.recommendAdapter.getStock(position);
        // Group rows are looked up by the same position in groupStocks, which lines up with the
        // adapter because the group listeners hand groupStocks to it.
        if (owner.stockOneButton.isSelected()) {
            CGoods goods = new CGoods(recommendStock.getIntegerStockCode(), recommendStock.getStockName());
            // The name passed on has ASCII and full-width U+3000 spaces removed, so "AB CD"
            // becomes "ABCD". The global openedStockName keeps the untrimmed name.
            CBlockPager resSon = owner.OnGoodsPager(owner, new CGoods(goods.m_nGoodsID, goods.m_strName.replaceAll(" ", "").replaceAll("\u3000", "").trim(), goods.rankString));
            AppGlobal.openedStockName = goods.m_strName;
            owner.AddBlock(resSon);
        } else {
            ERBlockDetailStockGroupInfo infoBlock = (ERBlockDetailStockGroupInfo) owner.SwitchBlock(R.layout.eresearch_detail_stock_group, R.id.c_block);
            infoBlock.setRecommendGroup(owner.groupStocks.get(position));
            infoBlock.m_blockBack = owner;
            owner.AddBlock(infoBlock);
        }
    }
}
