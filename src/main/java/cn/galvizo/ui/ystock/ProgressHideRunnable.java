/*
 * Dismisses the choose-stock page's progress dialog on the handler's thread, doing nothing if none
 * exists yet.
 */
package cn.galvizo.ui.ystock;

class ProgressHideRunnable implements java.lang.Runnable {
	final ProgressHideThread thread;

	ProgressHideRunnable(ProgressHideThread progressHideThread) {
		this.thread = progressHideThread;
	}

	@Override
	public void run() {
		if (this.thread.bridge.page.m_progress != null)
			this.thread.bridge.page.m_progress.dismiss();
	}
}
