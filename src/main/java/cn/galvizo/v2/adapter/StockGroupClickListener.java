/*
 * Forwards a tap on a stock group row's rate text to the adapter's OnRateClickListener, passing
 * the rate view from the holder and the stock captured at bind time; nothing happens while no
 * listener is set.
 */
package cn.galvizo.v2.adapter;

import android.view.View;

import cn.galvizo.network.parse.RecommendDetailModel;

class StockGroupClickListener implements View.OnClickListener {

    final StockGroupAdapter outer;
    private final StockGroupAdapter.StockGroupViewHolder holder;
    private final RecommendDetailModel stock;

    StockGroupClickListener(StockGroupAdapter outer, StockGroupAdapter.StockGroupViewHolder holder,
                            RecommendDetailModel stock) {
        this.outer = outer;
        this.holder = holder;
        this.stock = stock;
    }

    public void onClick(View v) {
        if (outer.rateClickListener != null) {
            outer.rateClickListener.onRateClick(holder.rateView, stock);
        }
    }
}
