/*
 * Short-lived thread that posts the bridge's loadPageRunnable title update to the bridge's
 * handler.
 */
package cn.galvizo.ui.ystock;

class PageLoadingThread extends Thread {
	final ChooseStockJsBridge bridge;

	PageLoadingThread(ChooseStockJsBridge chooseStockJsBridge) {
		this.bridge = chooseStockJsBridge;
	}

	@Override
	public void run() {
		this.bridge.handler.post(this.bridge.loadPageRunnable);
	}
}
