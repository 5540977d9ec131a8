/*
 * Short-lived thread that posts the bridge's goods-page Runnable to the bridge's handler.
 */
package cn.galvizo.ui.ystock;

class ShowGoodsThread extends Thread {
	final WebPageJsBridge bridge;

	ShowGoodsThread(WebPageJsBridge webPageJsBridge) {
		this.bridge = webPageJsBridge;
	}

	@Override
	public void run() {
		this.bridge.handler.post(this.bridge.showGoodsRunnable);
	}
}
