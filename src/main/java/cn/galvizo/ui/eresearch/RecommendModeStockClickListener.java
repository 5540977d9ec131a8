/*
 * Switches the recommendation block to single-stock mode (0). It acts only when the mode actually
 * changes: it hides the popup, swaps the tab highlights and the add-button image, then requests
 * the single stocks. mode is static on ERBlockMyRecommend, so every instance shares it.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;

import cn.galvizo.eresearch.app.android.R;

class RecommendModeStockClickListener implements View.OnClickListener {

	final ERBlockMyRecommend block;
	
	RecommendModeStockClickListener(ERBlockMyRecommend block) {
		this.block = block;
	}

	@Override
	public void onClick(View v) {
		if (ERBlockMyRecommend.mode != 0) {
			ERBlockMyRecommend.mode = 0;
			block.popupWindow.setVisibility(View.GONE);
			block.oneStockTab.setBackgroundResource(R.drawable.stock_one_h);
			block.someStockTab.setBackgroundResource(R.drawable.stock_some_g);
			block.addButton.setBackgroundResource(R.drawable.btn_add_single_stock);
			block.requestSingleStocks();
		}
	}

}
