/*
 * Advances the page bar's pager by one page with animation, and does nothing on the last page or
 * when the bar has no pager.
 */
package cn.galvizo.ctrl;

import android.view.View;

class NextPageClickListener implements View.OnClickListener{
	
	final ymScrollPageBar pageBar;
	
	NextPageClickListener(ymScrollPageBar view){
		pageBar=view;
	}
	
	@Override
	public void onClick(View v) {
		if(pageBar.viewPager != null){
			int cIndex = pageBar.viewPager.getCurrentItem();
			if(cIndex+1<pageBar.viewPager.getAdapter().getCount()){
				pageBar.viewPager.setCurrentItem(cIndex+1,true);
			}
		}
	}

}
