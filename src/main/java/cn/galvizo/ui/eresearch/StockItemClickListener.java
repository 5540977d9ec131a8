/*
 * Handles a tap on a stock row of the group. If the popup is visible, the tap only closes it;
 * otherwise the row's stock opens in a goods block. That block is created through OnGoodsPager,
 * linked back to the group block through m_blockBack, and then added.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.AppGlobal;
import cn.galvizo.data.CGoods;
import cn.galvizo.network.parse.RecommendDetailModel;
import cn.galvizo.ui.CBlockGoods;

class StockItemClickListener implements AdapterView.OnItemClickListener {
    final ERBlockDetailStockGroupInfo stockGroupInfo;
    StockItemClickListener(ERBlockDetailStockGroupInfo groupInfo) {
        stockGroupInfo = groupInfo;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (stockGroupInfo.popupLayout.getVisibility() == View.VISIBLE) {
            stockGroupInfo.hidePopup();
        }
        else {
            // A null row, such as a position for which the adapter has no stock, makes the tap do
            // nothing.
            RecommendDetailModel detailModel = stockGroupInfo.detailAdapter.getStock(position);
            if (detailModel != null) {
                CGoods goods = new CGoods(detailModel.getIntegerStockCode(), detailModel.getStockName());
                // The CGoods passed on is a fresh object carrying the first one's id, name and
                // rankString.
                CBlockGoods blockGoods = stockGroupInfo.OnGoodsPager(stockGroupInfo, new CGoods(goods.m_nGoodsID, goods.m_strName, goods.rankString));
                blockGoods.m_blockBack = stockGroupInfo;
                // Stores the stock name in AppGlobal.openedStockName before the block is added.
                AppGlobal.openedStockName = goods.m_strName;
                stockGroupInfo.AddBlock(blockGoods);

            }
        }
    }
}
