/*
 * Short-lived thread that carries the JavaScript progress message and posts a ProgressShowRunnable
 * holding it to the bridge's handler.
 */
package cn.galvizo.ui.ystock;

class ProgressShowThread extends Thread {
	final ChooseStockJsBridge bridge;
	private final String message;

	ProgressShowThread(ChooseStockJsBridge chooseStockJsBridge, String message) {
		this.bridge = chooseStockJsBridge;
		this.message = message;
	}

	@Override
	public void run() {
		this.bridge.handler.post(new ProgressShowRunnable(this, this.message));
	}
}
