/*
 * Keeps C_YStockSettingMarket.selectedIndex equal to the list's first visible row on every scroll
 * state change, including when scrolling stops.
 */
package cn.galvizo.ui.ystock;

import android.widget.AbsListView;

class MarketScrollListener implements AbsListView.OnScrollListener {
    final C_YStockSettingMarket market;

    MarketScrollListener(C_YStockSettingMarket p) {
        this.market = p;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.market.selectedIndex = view.getFirstVisiblePosition();
    }

    public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
    }
}
