/*
 * A click on the popup's content layout animates the paged container one page forward, using
 * LAST_PAGE as the duration in ms.
 */
package cn.galvizo.ctrl;

import android.view.View;

class PanelClickListener implements View.OnClickListener {
	final PopupPanel panel;

	PanelClickListener(PopupPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		panel.container.scrollToNextWithDuration(PopupPanel.LAST_PAGE);
	}
}
