/*
 * Opens a goods page block for the goods id last stored on the bridge.
 */
package cn.galvizo.ui.ystock;

import cn.galvizo.data.CGoods;
import cn.galvizo.ui.CBlockGoods;

class ChooseStockShowGoodsRunnable implements Runnable {
	final ChooseStockJsBridge bridge;

	ChooseStockShowGoodsRunnable(ChooseStockJsBridge chooseStockJsBridge) {
		this.bridge = chooseStockJsBridge;
	}

	@Override
	public void run() {
		// Ids below 1 are ignored. Id 600 with a null name becomes goods (600, "600", "").
		if (this.bridge.goodsId < 1)
			return;
		CBlockGoods blockGoods = this.bridge.page.OnGoodsPager();
		blockGoods.SetGoods(new CGoods(this.bridge.goodsId, this.bridge.goodsId + "",
				this.bridge.pageName == null ? "" : this.bridge.pageName));
		blockGoods.ReSetTitle();
		this.bridge.page.AddBlock(blockGoods);
	}
}
