/*
 * Background thread whose only job is to post the host's showGoodsRunnable to the host's handler.
 */
package cn.galvizo.ui.ystock;

class RunnablePostThread extends Thread {
	final ChooseStockJsBridge host;

	RunnablePostThread(ChooseStockJsBridge host) {
		this.host = host;
	}

	@Override
	public void run() {
		host.handler.post(host.showGoodsRunnable);
	}
}
