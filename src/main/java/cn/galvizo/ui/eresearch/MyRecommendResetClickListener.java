/*
 * Click handler that abandons the current edit by clearing the block's editingStock and then
 * closing the popup.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;

class MyRecommendResetClickListener implements View.OnClickListener {

	final ERBlockMyRecommend block;
	
	MyRecommendResetClickListener(ERBlockMyRecommend block) {
		this.block = block;
	}

	@Override
	public void onClick(View v) {
		block.editingStock = null;
		block.closePopup();
	}
	

}
