/*
 * Routes every key event to OnYmEditBoxKeyEvent with the block's m_ymEditBox and consumes it. The
 * box is read per event, so after KeyBoardClearListener runs it is null.
 */
package cn.galvizo.ui;

import android.view.KeyEvent;
import android.view.View;

class YmEditBoxKeyListener implements View.OnKeyListener {
	final CBlock block;

	YmEditBoxKeyListener(CBlock block) 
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
