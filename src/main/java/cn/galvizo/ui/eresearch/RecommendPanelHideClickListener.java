/*
 * Hides the recommendation popup and makes it unfocusable. This reverses
 * RecommendPanelShowClickListener, which sets both back.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;

class RecommendPanelHideClickListener implements View.OnClickListener {
	
	final ERBlockMyRecommend block;
	
	RecommendPanelHideClickListener(ERBlockMyRecommend block) {
		this.block = block;
	}

	@Override
	public void onClick(View v) {
		block.popupWindow.setVisibility(View.GONE);
		block.popupWindow.setFocusable(false);
	}
}
