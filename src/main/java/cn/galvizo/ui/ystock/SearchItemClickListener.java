/*
 * Opens the goods page for one search result row and records that goods in the recent-search list.
 */
package cn.galvizo.ui.ystock;

import android.view.View;

import cn.galvizo.AppGlobal;
import cn.galvizo.data.CGoods;
import cn.galvizo.ui.CBlockPager;

class SearchItemClickListener implements View.OnClickListener {
	private final int position;
	final YCBlockSearchZXG.SearchResultAdapter outer;

	SearchItemClickListener(YCBlockSearchZXG.SearchResultAdapter searchResultAdapter, int position) {
		outer = searchResultAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The row map must hold an Integer under Item_GoodsId, since unboxing a missing value
		// throws NullPointerException.
		int goodsId = (Integer) outer.items.get(this.position).get("Item_GoodsId");
		String goodsName = (String) outer.items.get(this.position).get("Item_StockName");
		CGoods goods = AppGlobal.loadGoodsById(goodsId);
		// When the global lookup finds nothing, or an entry with id 0, a goods is built from just
		// the row's id and name.
		if ((goods == null) || (goods.m_nGoodsID == 0)) {
			goods = new CGoods(goodsId, goodsName);
		}
		AppGlobal.pushRecentSearchGoods(goodsId, goodsName);
		CBlockPager pager = outer.owner.OnGoodsPager(this.outer.owner, goods);
		this.outer.owner.AddBlock(pager);
	}

}
