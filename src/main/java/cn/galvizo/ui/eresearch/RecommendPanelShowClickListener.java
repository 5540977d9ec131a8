/*
 * Shows the recommendation popup, makes it focusable and requests focus. It then fills the popup
 * for the current mode: the group form in mode 1, otherwise the stock form.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;

import cn.galvizo.network.parse.RecommendStockModel;

class RecommendPanelShowClickListener implements View.OnClickListener {
	
	final ERBlockMyRecommend block;
	
	RecommendPanelShowClickListener(ERBlockMyRecommend block) {
		this.block = block;
	}

	@Override
	public void onClick(View v) {
		block.popupWindow.setVisibility(View.VISIBLE);
		block.popupWindow.setFocusable(true);
		block.requestFocus();
		if (ERBlockMyRecommend.mode == 1) {
			block.showGroupPopup();
		} else {
			// null is passed here, whereas RecommendStockItemListener passes the row being
			// updated.
			block.showStockPopup((RecommendStockModel) null);
		}
	}
}
