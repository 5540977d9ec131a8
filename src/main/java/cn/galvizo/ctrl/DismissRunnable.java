/*
 * Delayed step that finishes the close sequence started by ScrollAndDismissListener: it clears the
 * fullscreen flag on the main activity's window, dismisses the popup and nulls it, so the next
 * showAt builds a fresh window.
 */
package cn.galvizo.ctrl;

import android.view.WindowManager;

import cn.galvizo.main.CStock;

class DismissRunnable implements Runnable {
	final ScrollAndDismissListener parent;

	DismissRunnable(ScrollAndDismissListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		// After the first run nulls the popup, a second queued run finds null and does nothing.
		if (parent.panel.popup != null) {
			CStock.instance.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			parent.panel.popup.dismiss();
			parent.panel.popup = null;
		}

	}
}
