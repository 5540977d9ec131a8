/*
 * Click handler that commits the recommendation popup of the ERBlockMyRecommend it was built with,
 * through commitPopup.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;

class MyRecommendRefreshClickListener implements View.OnClickListener {

	final ERBlockMyRecommend block;
	
	MyRecommendRefreshClickListener(ERBlockMyRecommend block) {
		this.block = block;
	}

	@Override
	public void onClick(View v) {
		block.commitPopup();
	}
	

}
