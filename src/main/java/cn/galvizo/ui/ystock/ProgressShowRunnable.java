/*
 * Shows the choose-stock page's progress dialog on the handler's thread, creating it first when
 * needed, then schedules its delayed close.
 */
package cn.galvizo.ui.ystock;

class ProgressShowRunnable implements Runnable {
	final ProgressShowThread thread;
	private final String message;

	ProgressShowRunnable(ProgressShowThread progressShowThread, String message) {
		this.thread = progressShowThread;
		this.message = message;
	}

	@Override
	public void run() {
		// m_progress is checked again after InitProgressDialog before it is used.
		if (this.thread.bridge.page.m_progress == null)
			this.thread.bridge.page.InitProgressDialog();
		// A null message skips the show entirely. The text shown comes from m_strRequestInfo, not
		// from message.
		if ((this.message != null) && (this.thread.bridge.page.m_progress != null)) {
			this.thread.bridge.page.m_progress.setMessage(this.thread.bridge.page.m_strRequestInfo);
			this.thread.bridge.page.m_progress.show();
			this.thread.bridge.page.delayedClose(this.thread.bridge.page.m_progress);
		}
	}
}
