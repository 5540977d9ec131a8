/*
 * Watches touches on the owner's list without taking them over.
 */
package cn.galvizo.ui.ystock;

import android.view.MotionEvent;
import android.view.View;

class ListTouchListener implements View.OnTouchListener {
	final C_YStockAddZXG page;

	ListTouchListener(C_YStockAddZXG stockAddZXG) {
		this.page = stockAddZXG;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The scrollbar shows only while a finger is down.
		switch (event.getAction()) {
		// Move, cancel and other actions leave the scrollbar setting as it is.
		case MotionEvent.ACTION_DOWN:
			this.page.listView.setVerticalScrollBarEnabled(true);
			break;
		case MotionEvent.ACTION_UP:
			this.page.listView.setVerticalScrollBarEnabled(false);
			break;
		}
		// Returning false leaves the event unconsumed, so the list still scrolls and handles
		// clicks.
		return false;
	}
}
