/*
 * Thread that posts a UrlLoadTask carrying its URL to the host's handler, so the load runs on that
 * handler's thread.
 */
package cn.galvizo.ui.ystock;

class UrlLoaderThread extends Thread {
	final ChooseStockJsBridge host;
	private final String url;

	UrlLoaderThread(ChooseStockJsBridge host, String url) {
		this.host = host;
		this.url = url;
	}

	@Override
	public void run() {
		host.handler.post(new UrlLoadTask(this, url));
	}
}
