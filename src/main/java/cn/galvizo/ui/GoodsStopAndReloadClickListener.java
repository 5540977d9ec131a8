/*
 * Click handler that stops the current block's socket, when both the app context and a current
 * block exist, and then switches the goods block to the previous goods.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.AppContext;

class GoodsStopAndReloadClickListener implements View.OnClickListener {
    final CBlockGoods goods;

    GoodsStopAndReloadClickListener(CBlockGoods goods) {
        this.goods = goods;
    }

    @Override
    public void onClick(View v) {
        if (AppContext.instance != null && AppContext.instance.currentBlock != null) {
            AppContext.instance.currentBlock.StopSocket();
        }
        // The switch happens even when nothing was stopped.
        goods.switchToPrevGoods();
    }
}
