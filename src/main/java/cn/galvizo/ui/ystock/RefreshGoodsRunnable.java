/*
 * Passes the stored scroll offset to the page's data listener as onRange(-1, scrollY), on the
 * handler's thread.
 */
package cn.galvizo.ui.ystock;

class RefreshGoodsRunnable implements Runnable {
	final WebPageJsBridge bridge;

	RefreshGoodsRunnable(WebPageJsBridge webPageJsBridge) {
		this.bridge = webPageJsBridge;
	}

	@Override
	public void run() {
		this.bridge.page.dataListener.onRange(-1, this.bridge.scrollY);
	}
}
