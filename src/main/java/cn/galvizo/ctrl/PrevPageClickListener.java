/*
 * Moves the page bar's pager back one page with animation, unless it is on the first page or has
 * no pager.
 */
package cn.galvizo.ctrl;

import android.view.View;

class PrevPageClickListener implements View.OnClickListener{
	
	final ymScrollPageBar pageBar;
	
	PrevPageClickListener(ymScrollPageBar view){
		pageBar=view;
	}
	
	@Override
	public void onClick(View v) {
		if(pageBar.viewPager != null){
			int cIndex = pageBar.viewPager.getCurrentItem();
			if(cIndex>0){
				pageBar.viewPager.setCurrentItem(cIndex-1,true);
			}
		} 
	}

}
