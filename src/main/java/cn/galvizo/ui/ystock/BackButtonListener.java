/*
 * Turns a click into a synthetic back-key press on the owning web page, so the button takes the
 * same path as the hardware back key.
 */
package cn.galvizo.ui.ystock;

import android.view.KeyEvent;
import android.view.View;

class BackButtonListener implements View.OnClickListener
{
	final C_YStockChooseStockWebPage	owner;
	
	BackButtonListener(C_YStockChooseStockWebPage owner)
	{
		super();
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		owner.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
