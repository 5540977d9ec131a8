/*
 * Runnable posted by PopupPanel.showAt that simulates a click on the panel's content layout.
 */
package cn.galvizo.ctrl;

class ClickTargetRunnable implements Runnable {
	final PopupPanel panel;

	ClickTargetRunnable(PopupPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		panel.content.performClick();
	}
}
