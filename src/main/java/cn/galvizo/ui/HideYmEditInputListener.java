/*
 * On click, hides the block's edit input and clears the clicked view's pressed state.
 */
package cn.galvizo.ui;

import android.view.View;

class HideYmEditInputListener implements View.OnClickListener {
	final CBlock block;

	HideYmEditInputListener(CBlock block) 
	{
		this.block = block;
	}

	@Override
	public void onClick(View v) 
	{
		block.HideYmEditInput();
		v.setPressed(false);
	}
}
