/*
 * Keeps the indicator dots of the essence block's featured pager in step with the pager by passing
 * each newly selected page index to selectDot. Scroll events are ignored.
 */
package cn.galvizo.ui.eresearch;

import android.support.v4.view.ViewPager;

/**
 * 精华主推页面change
 */
class EssencePageChangeListener implements ViewPager.OnPageChangeListener {

    final ERBlockAnalystEssence owner;

    EssencePageChangeListener(ERBlockAnalystEssence _owner) {
        owner = _owner;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        owner.selectDot(arg0);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

}
