/*
 * Stores the first visible row of the market parameter list in the page's selectedIndex each time
 * the scroll state changes; the per-frame onScroll calls are ignored.
 */
package cn.galvizo.ui.ystock;

import android.widget.AbsListView;

class MarketParamScrollListener implements AbsListView.OnScrollListener {
    final C_YStockSettingMarketParam param;

    MarketParamScrollListener(C_YStockSettingMarketParam p) {
        this.param = p;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.param.selectedIndex = view.getFirstVisiblePosition();
    }

    public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
    }
}
