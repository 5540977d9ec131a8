/*
 * Switches the attention block to its comments tab on click. The all button gets the _g background
 * and the comment button the _h one, tabState becomes 2, and comments load with both flags true.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;

import cn.galvizo.eresearch.app.android.R;

class AttentionTabListener implements View.OnClickListener {

	final ERBlockAnalystAttention attention;
	AttentionTabListener(ERBlockAnalystAttention erBlockAnalystAttention) {
		attention = erBlockAnalystAttention;
	}
	
	@Override
	public void onClick(View v) {
		attention.allButton.setBackgroundResource(R.drawable.btn_all_g);
		attention.commentButton.setBackgroundResource(R.drawable.btn_comment_h);
		attention.tabState = 2;
		attention.loadComments(true, true);
	}

}
