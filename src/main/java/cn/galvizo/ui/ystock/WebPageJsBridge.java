/*
 * Takes JavaScript calls from the goods web page and moves each onto the handler's thread. Each
 * call stores its arguments in fields, starts a short thread, and that thread posts one of the
 * prebuilt Runnables. Those Runnables read the fields when they run, so they see the latest values
 * stored.
 */
package cn.galvizo.ui.ystock;

import android.os.Handler;
import android.webkit.JavascriptInterface;

class WebPageJsBridge {
	final C_YStockBaseGoodsWebPage page;
	final Handler handler;
	String goodsName;
	String url;
	int scrollY;
	int height;
	final Runnable chooseStockRunnable;
	final Runnable showGoodsRunnable;
	final Runnable scrollRunnable;
	private final Runnable resizeWebViewRunnable;

	WebPageJsBridge(C_YStockBaseGoodsWebPage basePage) {
		this.page = basePage;
		// Handler() binds to the looper of the thread that builds the bridge, which is where the
		// posted Runnables run.
		this.handler = new Handler();
		this.chooseStockRunnable = new ShowChooseStockPageRunnable(this);
		this.showGoodsRunnable = new ShowGoodsPageRunnable(this);
		this.scrollRunnable = new RefreshGoodsRunnable(this);
		this.resizeWebViewRunnable = new ResizeWebViewRunnable(this);
	}

	@JavascriptInterface
	public void onPageScrollTo(int y) {
		this.scrollY = y;
		new ScrollThread(this).start();
	}

	@JavascriptInterface
	public void forwardTo(String path) {
		System.out.println("C_YStockBaseGoodsWebPage--------------------forwardTo: " + path);
		this.url = "file:///android_asset/" + path;
		new LoadUrlThread(this).start();
	}

	@JavascriptInterface
	public void resetViewHight(int height) {
	}

	@JavascriptInterface
	public String getJsonParams() {
		return this.page.params;
	}

	@JavascriptInterface
	public void showgoods(int goodsId, String goodsName) {
		showGoodsInternal(goodsId, goodsName);
	}

	private void showGoodsInternal(int goodsId, String goodsName) {
		// scrollY also carries the goods id here, so a scroll call and a goods call share one
		// field.
		this.scrollY = goodsId;
		this.goodsName = goodsName;
		new ShowGoodsThread(this).start();

	}
}
