/*
 * Short-lived thread whose only job is to post the bridge's choose-stock Runnable to the bridge's
 * handler.
 */
package cn.galvizo.ui.ystock;

class LoadUrlThread extends Thread {
	final WebPageJsBridge bridge;

	LoadUrlThread(WebPageJsBridge webPageJsBridge) {
		this.bridge = webPageJsBridge;
	}

	@Override
	public void run() {
		this.bridge.handler.post(this.bridge.chooseStockRunnable);
	}
}
