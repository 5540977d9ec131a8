/*
 * Handles the search submit. Empty text shows a toast asking for a stock code, and anything other
 * than exactly one result cancels the search the way the cancel button does. A single result is
 * added to the recent searches and its goods pager is opened.
 */
package cn.galvizo.ui.ystock;

import android.view.View;
import android.widget.Toast;

import cn.galvizo.AppGlobal;
import cn.galvizo.data.CGoods;

class SearchResultClickListener implements View.OnClickListener {
    final YCBlockSearchZXG search;

    SearchResultClickListener(YCBlockSearchZXG p) {
        this.search = p;
    }

    public void onClick(View v) {
        if (this.search.searchEdit.getText().length() == 0) {
            Toast.makeText(this.search.getContext(), "请输入股票代码", Toast.LENGTH_SHORT).show();
        } else if (this.search.resultItems == null || this.search.resultItems.size() != 1) {
            YCBlockSearchZXG.keyword = "";
            this.search.HideYmEditInput();
            v.setPressed(false);
        } else {
            int gid = ((Integer) this.search.resultItems.get(0).get("Item_GoodsId")).intValue();
            String sn = (String) this.search.resultItems.get(0).get("Item_StockName");
            CGoods goods = AppGlobal.loadGoodsById(gid);
            // A missing goods record, or one with id 0, is replaced by a new CGoods built from the
            // result's id and name, so the pager gets a goods object either way.
            if (goods == null || goods.m_nGoodsID == 0) {
                goods = new CGoods(gid, sn);
            }
            AppGlobal.pushRecentSearchGoods(gid, sn);
            this.search.AddBlock(this.search.OnGoodsPager(this.search, goods));
        }
    }
}
