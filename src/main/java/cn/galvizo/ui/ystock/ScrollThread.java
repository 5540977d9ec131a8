/*
 * Short-lived thread that posts the bridge's scroll refresh Runnable to the bridge's handler.
 */
package cn.galvizo.ui.ystock;

class ScrollThread extends Thread {
	final WebPageJsBridge bridge;

	ScrollThread(WebPageJsBridge webPageJsBridge) {
		this.bridge = webPageJsBridge;
	}

	@Override
	public void run() {
		this.bridge.handler.post(this.bridge.scrollRunnable);
	}
}
