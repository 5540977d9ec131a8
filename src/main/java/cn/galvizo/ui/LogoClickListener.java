/*
 * Forwards a click on its view to the block's onLogoClick.
 */
package cn.galvizo.ui;

import android.view.View;

class LogoClickListener implements View.OnClickListener {
	final CBlock block;

	LogoClickListener(CBlock block) 
	{
		this.block = block;
	}

	@Override
	public void onClick(View v) 
	{
		block.onLogoClick();
	}
}
