/*
 * Scrolls the chart page to a point the given offset below the info group's top. It reacts only to
 * position -1 with a positive offset. Example: with top 200 and offset 40, it animates to 240.
 */
package cn.galvizo.ui;

import cn.galvizo.callback.RangeCallback;

class PicHisScrollToListener implements RangeCallback {
    final C_YStockPicHis pic;

    PicHisScrollToListener(C_YStockPicHis picHis) {
        this.pic = picHis;
    }

    @Override
    public void onRange(int position, int offset) {
        System.out.println("------>[picHis] scrollto:" + offset);
        if (pic.scrollView != null && position == -1 && offset > 0) {
            int scrollY = pic.scrollView.getScrollY();
            int targetY = pic.infoGroup.getTop() + offset;
            pic.scrollView.animateScroll(scrollY, targetY);
        }
    }
}
