/*
 * Opens a goods page block for the id that WebPageJsBridge stored in scrollY. Back navigation goes
 * to the current block when the global context exists.
 */
package cn.galvizo.ui.ystock;

import cn.galvizo.AppContext;
import cn.galvizo.data.CGoods;
import cn.galvizo.ui.CBlockGoods;

class ShowGoodsPageRunnable implements Runnable {
	final WebPageJsBridge bridge;

	ShowGoodsPageRunnable(WebPageJsBridge webPageJsBridge) {
		this.bridge = webPageJsBridge;
	}

	@Override
	public void run() {
		// Ids below 1 are ignored. Id 600 with a null name becomes goods (600, "600", "").
		if (this.bridge.scrollY < 1)
			return;
		CBlockGoods blockGoods = this.bridge.page.OnGoodsPager();
		if ((AppContext.instance != null)) {
			blockGoods.m_blockBack = AppContext.instance.currentBlock;
		}
		blockGoods.SetGoods(new CGoods(this.bridge.scrollY, this.bridge.scrollY + "",
				this.bridge.goodsName == null ? "" : this.bridge.goodsName));
		blockGoods.ReSetTitle();
		this.bridge.page.AddBlock(blockGoods);
	}
}
