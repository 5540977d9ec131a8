/*
 * Passes a title click on to the current pager page when that page is a C_YStockPicHis, by
 * clicking the third child of the page's sub-title bar.
 */
package cn.galvizo.ui.ystock;

import android.view.View;

import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.ui.C_YStockPicHis;

class PicHisTitleClickListener implements View.OnClickListener {
    final C_YStockPager pager;

    PicHisTitleClickListener(C_YStockPager p) {
        this.pager = p;
    }

    public void onClick(View arg0) {
        View view = this.pager.getCurrentView();
        if (view instanceof C_YStockPicHis) {
            C_YStockPicHis pic = (C_YStockPicHis) view;
            CSubTitleBar tbar = pic.infoGroup.getSubTitleBar();
            CSubTitleBar sub = tbar;
            // Only a bar with exactly three children qualifies, so index 2 is in range. A null bar
            // or any other child count makes the click do nothing.
            if (tbar != null && tbar.getChildCount() == 3) {
                sub.getChildAt(2).performClick();
            }
        }
    }
}
