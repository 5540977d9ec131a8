/*
 * Click listener that keeps its goods block and has an empty click handler.
 */
package cn.galvizo.ui;

import android.view.View;

class GoodsNoOpClickListener2 implements View.OnClickListener {
    final CBlockGoods goods;

    GoodsNoOpClickListener2(CBlockGoods goods) {
        this.goods = goods;
    }

    @Override
    public void onClick(View v) {
    }
}
