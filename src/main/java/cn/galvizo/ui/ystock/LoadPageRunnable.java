/*
 * Sets the choose-stock page's title mode from the page name stored on the bridge, on the
 * handler's thread.
 */
package cn.galvizo.ui.ystock;

class LoadPageRunnable implements Runnable {
	final ChooseStockJsBridge bridge;

	LoadPageRunnable(ChooseStockJsBridge chooseStockJsBridge) {
		this.bridge = chooseStockJsBridge;
	}

	@Override
	public void run() {
		// A null name leaves the title alone and the fixed name gives mode 0. Other names are
		// URL-decoded, so "A%20B" shows as "A B", with mode 1 when there is no goods or its id is
		// 0, and mode 2 otherwise.
		if (this.bridge.pageName != null) {
			if ("好股".equals(this.bridge.pageName)) {
				this.bridge.page.setTitleMode(0, "好   股");
			} else if ((this.bridge.page.m_goods == null)
					|| (this.bridge.page.m_goods.m_nGoodsID == 0))
				this.bridge.page.setTitleMode(1, java.net.URLDecoder
						.decode(this.bridge.pageName));
			else
				this.bridge.page.setTitleMode(2, java.net.URLDecoder
						.decode(this.bridge.pageName));
		}
	}
}
