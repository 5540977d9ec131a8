/*
 * Click listener for PopupPanel's click target that animates the container back one page over
 * LAST_PAGE ms and then posts DismissRunnable.
 */
package cn.galvizo.ctrl;

import android.os.Handler;
import android.view.View;

class ScrollAndDismissListener implements View.OnClickListener {
	final PopupPanel panel;

	ScrollAndDismissListener(PopupPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		panel.container.scrollToPreviousWithDuration(PopupPanel.LAST_PAGE);
		// The 420 ms delay is 20 ms longer than the 400 ms scroll, so the scroll can finish before
		// the window closes.
		new Handler().postDelayed(new DismissRunnable(this), PopupPanel.LAST_PAGE + 20); 
	}
}
