/*
 * Range callback for the goods web page whose onRange ignores both bounds and does nothing.
 */
package cn.galvizo.ui.ystock;

import cn.galvizo.callback.RangeCallback;

class WebPageEmptyListener implements RangeCallback {
	final C_YStockBaseGoodsWebPage page;

	WebPageEmptyListener(C_YStockBaseGoodsWebPage basePage) {
		this.page = basePage;
	}

	@Override
	public void onRange(int start, int end) {
	}
}
