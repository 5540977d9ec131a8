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
		// Action 0 is ACTION_DOWN and 1 is ACTION_UP. The scrollbar shows only while a finger is
		// down.
		switch (event.getAction()) {
		case 0:
			this.page.listView.setVerticalScrollBarEnabled(true);
			break;
		case 1:
			this.page.listView.setVerticalScrollBarEnabled(false);
			break;
		}
		// Returning false lets the list still handle the touch.
		return false;
	}
}
