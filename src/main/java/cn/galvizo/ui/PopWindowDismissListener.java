/*
 * Click handler that dismisses the block's share popup window.
 */
package cn.galvizo.ui;

import android.view.View;

class PopWindowDismissListener implements View.OnClickListener {
	final CBlock block;

	PopWindowDismissListener(CBlock block) 
	{
		this.block = block;
	}

	@Override
	public void onClick(View v) 
	{
		block.popWindowShare.dismiss();
	}
}
