package cn.galvizo.ctrl;

import android.support.v4.view.ViewPager;

class PageBarPageListener implements ViewPager.e {
	
	final ymScrollPageBar pageBar;
	
	PageBarPageListener(ymScrollPageBar view){
		pageBar=view;
	}
	
	@Override
	public void a(int state) {
		pageBar.updateArrows(state);
	}

	@Override
	public void a(int stat, float positionOffset,
			int positionOffsetPixels) {

	}
	@Override
	public void b(int position) {

	}
}
