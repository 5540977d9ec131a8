/*
 * Passes every key event to the block's OnSearchKeyDown and returns true, so the view's default
 * key handling never runs.
 */
package cn.galvizo.ui;

import android.view.KeyEvent;
import android.view.View;

class SearchKeyListener implements View.OnKeyListener {
	final CBlock block;

	SearchKeyListener(CBlock block) 
	{
		this.block = block;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) 
	{
		block.OnSearchKeyDown(keyCode, event);
		return true;
	}
}
