/*
 * Click listener that holds its goods block and does nothing when clicked.
 */
package cn.galvizo.ui;

import android.view.View;

class GoodsNoOpClickListener implements View.OnClickListener {
    final CBlockGoods goods;

    GoodsNoOpClickListener(CBlockGoods goods) {
        this.goods = goods;
    }

    @Override
    public void onClick(View v) {
    }
}
