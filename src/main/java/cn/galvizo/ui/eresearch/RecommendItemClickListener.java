/*
 * Opens the detail page of a tapped recommendation row, but only while the block's popup is
 * hidden. In group mode (mode 1) it switches to a stock group block, hands it the item and hides
 * that block's menu bar. Otherwise it opens a goods page for the item's stock code and name. In
 * both cases the new block gets this block as its back target and is added to it.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.AppGlobal;
import cn.galvizo.ctrl.CMenuBar;
import cn.galvizo.data.CGoods;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.network.parse.RecommendStockModel;
import cn.galvizo.ui.CBlockGoods;

class RecommendItemClickListener implements AdapterView.OnItemClickListener {
	
	final ERBlockMyRecommend block;
	
	RecommendItemClickListener(ERBlockMyRecommend block) {
		this.block = block;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Taps are ignored while the popup is visible. A null item from the adapter is also
		// skipped.
		if (block.popupWindow.getVisibility() == View.GONE) {
			RecommendStockModel item = block.recommendAdapter.getStock(position);
			if (item != null) {
				if (ERBlockMyRecommend.mode == 1) {
					ERBlockDetailStockGroupInfo groupInfo = (ERBlockDetailStockGroupInfo) block.SwitchBlock(
							R.layout.eresearch_detail_stock_group, R.id.c_block);
					groupInfo.setRecommendGroup(item);
					groupInfo.m_blockBack = block;
					block.AddBlock(groupInfo);
					CMenuBar bar = groupInfo.getM_MenuBar();
					if (bar != null) {
						bar.setVisibility(View.GONE);
					}
				} else {
					CGoods m_goods = new CGoods(item.getIntegerStockCode(), item.getStrStockName());
					// The name passed on has ASCII and full-width spaces removed, so "AB C"
					// becomes "ABC". The global openedStockName keeps the unstripped name.
					CBlockGoods blockGoods = block.OnGoodsPager(block, new CGoods(m_goods.m_nGoodsID, m_goods.m_strName
							.replaceAll(" ", "").replaceAll("　", "").trim(), m_goods.rankString));
					blockGoods.m_blockBack = block;
					AppGlobal.openedStockName = m_goods.m_strName;
					block.AddBlock(blockGoods);
				}
			}
		}

	}
}
