/*
 * Tracks which page a ViewPager shows and, once scrolling stops on a different page, brings the
 * pager in line with it. The selected title of the page being left is copied to every page. The
 * pager then shifts one step forward or back if the new page is adjacent in ring order. Finally
 * currentIndex and the shown goods are updated.
 */
package cn.galvizo.ui;

import android.support.v4.view.ViewPager;

class PagerPageChangeListener implements ViewPager.OnPageChangeListener {
    final CBlockPager pager;
    /**
     * Last position reported by either the selection or the scroll callback.
     */
    int pageIndex;

    PagerPageChangeListener(CBlockPager pager) {
        this.pager = pager;
        this.pageIndex = 0;
    }

    @Override
    public void onPageSelected(int position) {
        this.pageIndex = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.pageIndex = position;
    }

    // Once scrolling settles on another page, carry the selected title over and shift the pages.
    @Override
    public void onPageScrollStateChanged(int state) {
        // State 0 is ViewPager's idle state; coming to rest on the same page changes nothing.
        if (state != 0 || this.pageIndex == pager.currentIndex) return;
        int size = pager.pageViews.size();
        C_YStockPicHis current = (C_YStockPicHis) pager.pageViews.get(pager.currentIndex % size);
        String hisName = current.getSelectedTitle();

        for (int i = 0; i < size; i++) {
            C_YStockPicHis stock = (C_YStockPicHis) pager.pageViews.get(i);
            stock.setSelectedTitle(hisName);
        }

        // Adjacency is taken modulo size: with size 3 and currentIndex 2, page 0 counts as next
        // since (2+1)%3 is 0, and page 1 as previous since (2-1+3)%3 is 1.
        if ((pager.currentIndex + 1) % size == this.pageIndex % size) {
            pager.moveToNextPage();
        } else if ((pager.currentIndex - 1 + size) % size == this.pageIndex % size) {
            pager.moveToPrevPage();
        }

        pager.currentIndex = this.pageIndex;
        pager.refreshCurrentGoods();
    }
}
