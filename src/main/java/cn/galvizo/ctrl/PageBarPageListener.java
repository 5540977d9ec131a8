/*
 * Passes each newly selected page index to the page bar so it can update its arrows; scroll
 * progress and state changes are ignored.
 */
package cn.galvizo.ctrl;

import android.support.v4.view.ViewPager;

class PageBarPageListener implements ViewPager.OnPageChangeListener {
	
	final ymScrollPageBar pageBar;
	
	PageBarPageListener(ymScrollPageBar view){
		pageBar=view;
	}
	
	@Override
	public void onPageSelected(int state) {
		pageBar.updateArrows(state);
	}

	@Override
	public void onPageScrolled(int stat, float positionOffset,
			int positionOffsetPixels) {

	}
	@Override
	public void onPageScrollStateChanged(int position) {

	}
}
