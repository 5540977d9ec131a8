/*
 * Routes every key event to OnYmEditBoxKeyEvent and returns true. The block's m_ymEditBox is read
 * at each event, so once KeyBoardClearListener clears it, the handler receives null.
 */
package cn.galvizo.ui;

import android.view.KeyEvent;
import android.view.View;

class YmEditKeyEventListener implements View.OnKeyListener {
	final CBlock block;

	YmEditKeyEventListener(CBlock block) 
	{
		this.block = block;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) 
	{
		block.OnYmEditBoxKeyEvent(block.m_ymEditBox, keyCode, event);
		return true;
	}

}
