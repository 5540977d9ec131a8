/*
 * Moves the pager back one page with animation and keeps the CGroupScroll's pageIndex in step. On
 * the first page, or with no pager, the click does nothing.
 */
package cn.galvizo.ctrl;

import android.view.View;

class GroupPrevClickListener implements View.OnClickListener{
	
	final CGroupScroll scroll;
	
	private final ymViewPager pager;

	
	GroupPrevClickListener(CGroupScroll view, ymViewPager vpager){
		scroll	= view;
		pager=vpager;
	}
	
	@Override
	public void onClick(View v) {
		if(pager != null){
			int cIndex = pager.getCurrentItem();
			if(cIndex>0){
				pager.setCurrentItem(cIndex-1,true);
				scroll.pageIndex = cIndex-1;
			}
		} 
	}

}
