/*
 * Forwards a click to the pager's refreshCurrentView so the page now shown reloads; the clicked
 * view itself is not used.
 */
package cn.galvizo.ui.ystock;

import android.view.View;

class PagerRefreshClickListener implements View.OnClickListener {
    final C_YStockPager pager;

    PagerRefreshClickListener(C_YStockPager p) {
        this.pager = p;
    }

    public void onClick(View arg0) {
        this.pager.refreshCurrentView();
    }
}
