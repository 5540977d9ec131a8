package cn.galvizo.ui.eresearch;

import android.view.View;

import cn.galvizo.eresearch.app.android.R;

class RecommendModeSomeClickListener implements View.OnClickListener {
	
	final ERBlockMyRecommend block;
	
	RecommendModeSomeClickListener(ERBlockMyRecommend block) {
		this.block = block;
	}

	@Override
	public void onClick(View v) {
		// Acts only on an actual mode change, so re-tapping the active tab sends no request. This
		// switch hides the popup, swaps the tab highlights and the add button and loads groups.
		if (ERBlockMyRecommend.mode != 1) {
			ERBlockMyRecommend.mode = 1;
			block.popupWindow.setVisibility(View.GONE);
			block.oneStockTab.setBackgroundResource(R.drawable.stock_one_g);
			block.someStockTab.setBackgroundResource(R.drawable.stock_some_h);
			block.addButton.setBackgroundResource(R.drawable.btn_add_group);
			block.requestGroups();
		}
	}
}
