/*
 * TouchInterceptor that reports whether the pager's current page has a chart with items; a missing
 * view or chart counts as no data.
 */
package cn.galvizo.ui;

import cn.galvizo.ctrl.TouchInterceptor;

class PagerHasDataChecker implements TouchInterceptor {
    final CBlockPager owner;

    PagerHasDataChecker(CBlockPager owner) {
        this.owner = owner;
    }

    // True when the current history chart already holds day data.
    @Override
    public boolean intercept() {
        // The cast assumes each page view is a C_YStockPicHis; any other view throws
        // ClassCastException.
        C_YStockPicHis currentView = (C_YStockPicHis) owner.getCurrentView();
        if (currentView != null) {
            CBlockHisChart chart = currentView.currentChart;
            if (chart != null && chart.getItemCount() > 0) {
                return true;
            }
        }
        return false;
    }
}
