package cn.galvizo.ui.ystock;

import cn.galvizo.callback.Callbacks;

/**
 * Range callbacks are accepted and ignored.
 */
class WebPageEmptyListener implements Callbacks.RangeCallback {
	final C_YStockBaseGoodsWebPage page;

	WebPageEmptyListener(C_YStockBaseGoodsWebPage basePage) {
		this.page = basePage;
	}

	@Override
	public void onRange(int start, int end) {
	}
}
