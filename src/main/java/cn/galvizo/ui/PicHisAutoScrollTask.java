/*
 * Scrolls the chart page down to one pixel below the info group's top. It animates from the
 * current position, and only when the view is above that point.
 */
package cn.galvizo.ui;

import cn.galvizo.callback.ActionCallback;

class PicHisAutoScrollTask implements ActionCallback {
    final C_YStockPicHis pic;

    PicHisAutoScrollTask(C_YStockPicHis picHis) {
        this.pic = picHis;
    }

    @Override
    public void invoke() {
        if (pic.scrollView != null) {
            int scrollY = pic.scrollView.getScrollY();
            int topY = pic.infoGroup.getTop() + 1;
            if (scrollY < topY) {
                pic.scrollView.animateScroll(scrollY, topY);
            }
        }
    }
}
