/*
 * Routes row actions from RecommendStockAdapter to the block. An update opens the stock popup for
 * that row, but only in single-stock mode (0). A delete asks for confirmation for any non-null
 * row.
 */
package cn.galvizo.ui.eresearch;

import cn.galvizo.network.parse.RecommendStockModel;
import cn.galvizo.v2.adapter.RecommendStockAdapter;

class RecommendStockItemListener implements RecommendStockAdapter.RecommendActionListener {

	final ERBlockMyRecommend block;
	
	RecommendStockItemListener(ERBlockMyRecommend block) {
		this.block = block;
	}

	@Override
	public void onUpdate(RecommendStockModel model) {
		if (ERBlockMyRecommend.mode == 0) {
			block.showStockPopup(model);
		}
	}

	@Override
	public void onDelete(RecommendStockModel model) {
		if (model != null) {
			block.confirmDelete(model);
		}
	}

}
