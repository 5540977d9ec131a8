/*
 * Takes calls from JavaScript in the choose-stock web page and moves each one onto the handler's
 * thread. Each call stores its arguments in fields, starts a short thread, and that thread posts a
 * Runnable. The Runnables read goodsId and pageName when they run, so they see the latest values
 * stored.
 */
package cn.galvizo.ui.ystock;

import android.os.Handler;
import android.webkit.JavascriptInterface;

class ChooseStockJsBridge {
	final C_YStockChooseStockWebPage page;
    final Handler handler;
    int goodsId;
    String pageName;
    final Runnable showGoodsRunnable;
    final Runnable loadPageRunnable;
    
	ChooseStockJsBridge(C_YStockChooseStockWebPage stockWebPage){
		this.page = stockWebPage;
		// Handler() binds to the looper of the thread that builds the bridge, so posted Runnables
		// run there.
		this.handler = new Handler();
        this.showGoodsRunnable = new ChooseStockShowGoodsRunnable(this);
        this.loadPageRunnable = new LoadPageRunnable(this);
	}

	@JavascriptInterface
	public void showgoods(int goodsId, String goodsName) {
		showGoodsInternal(goodsId, goodsName);
	}

	@JavascriptInterface
	public void onPageLoading(String pageName) {
		this.pageName = pageName;
		new PageLoadingThread(this).start();
	}

	@JavascriptInterface
	public void onProgressShow(String message) {
		new ProgressShowThread(this,message).start();
	}

	@JavascriptInterface
	public void onProgressHide() {
		new ProgressHideThread(this).start();
	}

	@JavascriptInterface
	public void showMessage(String url) {
		new UrlLoaderThread(this, url).start();
	}
	
	private void showGoodsInternal(int goodsId, String goodsName) {
		this.goodsId = goodsId;
		// pageName is shared with onPageLoading, so a goods name also becomes the next title
		// source.
		this.pageName = goodsName;
		new RunnablePostThread(this).start();
	}

	@JavascriptInterface
	public String getJsonParams() {
		return this.page.params;
	}

}
