/*
 * Touch listener that returns true for every event, so the view it is attached to never handles
 * touches itself.
 */
package cn.galvizo.ctrl;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
	
	final ymEditBox editBox;
	
	ConsumeTouchListener(ymEditBox view){
		editBox	= view;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
	
}
