/*
 * Short-lived thread that posts a new ProgressHideRunnable to the bridge's handler for each hide
 * request.
 */
package cn.galvizo.ui.ystock;

class ProgressHideThread extends Thread {
	final ChooseStockJsBridge bridge;

	ProgressHideThread(ChooseStockJsBridge chooseStockJsBridge) {
		this.bridge = chooseStockJsBridge;
	}

	@Override
	public void run() {
		this.bridge.handler.post(new ProgressHideRunnable(this));
	}
}
