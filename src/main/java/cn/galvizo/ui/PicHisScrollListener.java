/*
 * Docks the info group: once the scroll offset reaches the group's top, it moves into the frame.
 * It is restored when the page is scrolled above that point or has no info.
 */
package cn.galvizo.ui;

import cn.galvizo.ctrl.ystock.YStockScrollView;

class PicHisScrollListener implements YStockScrollView.OnScrollListener {
    final C_YStockPicHis pic;

    PicHisScrollListener(C_YStockPicHis picHis) {
        this.pic = picHis;
    }

    @Override
    public void onScroll(int x, int y) {
        if (!pic.hasInfo) {
            pic.restoreInfoGroup();
        } else if (y >= pic.infoGroup.getTop()) {
            pic.moveInfoGroupToFrame();
        } else {
            pic.restoreInfoGroup();
        }
    }
}
