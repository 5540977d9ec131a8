/*
 * Click listener that PopupPanel attaches to each view added through addDismissableView; a click
 * dismisses the popup window at once, without the scroll-back animation.
 */
package cn.galvizo.ctrl;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final PopupPanel panel;

	DismissClickListener(PopupPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		panel.popup.dismiss();
	}
}
