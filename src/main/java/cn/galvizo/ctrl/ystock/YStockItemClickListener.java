/*
 * On click, takes a goods pager from the current block and sets the item's stored goods on it. It
 * disables that pager's title and pushes the pager; nothing happens while the item holds no goods.
 */
package cn.galvizo.ctrl.ystock;

import android.view.View;

import cn.galvizo.AppContext;
import cn.galvizo.ui.CBlockGoods;

class YStockItemClickListener implements View.OnClickListener {
	final YStockHorizontalPriceAreaItem owner;

	YStockItemClickListener(YStockHorizontalPriceAreaItem owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if(owner.goods != null){
			CBlockGoods goods = AppContext.instance.currentBlock.OnGoodsPager();
			goods.SetGoods(owner.goods);
			goods.setTitleEnabled(false);
			AppContext.instance.pushBlock(goods);
		}
	}
}
