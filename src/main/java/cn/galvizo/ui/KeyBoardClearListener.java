/*
 * Empties the block's keyboard container and drops its edit box reference, then unpresses the
 * clicked view.
 */
package cn.galvizo.ui;

import android.view.View;

class KeyBoardClearListener implements android.view.View.OnClickListener {
	final CBlock block;

	KeyBoardClearListener(CBlock block) 
	{
		this.block = block;
	}

	@Override
	public void onClick(View v) {
		block.m_keyBoardContent.removeAllViewsInLayout();
		block.m_ymEditBox = null;
		// removeAllViewsInLayout makes no layout request, so the request is made here.
		block.m_keyBoardContent.requestLayout();
		v.setPressed(false);
	}
}
