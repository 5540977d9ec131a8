/*
 * Moves the pager forward one page with animation and copies the new index into the CGroupScroll's
 * pageIndex.
 */
package cn.galvizo.ctrl;

import android.view.View;

class GroupNextClickListener implements View.OnClickListener{
	
	final CGroupScroll scroll;
	
	private final ymViewPager pager;

	
	GroupNextClickListener(CGroupScroll view,ymViewPager vpager){
		scroll	= view;
		pager=vpager;
		
	}
	
	@Override
	public void onClick(View v) {
		if(pager != null){
			int cIndex = pager.getCurrentItem();
			// On the last page, or with a null pager, the click changes nothing.
			if(cIndex+1<pager.getAdapter().getCount()){
				pager.setCurrentItem(cIndex+1,true);
				scroll.pageIndex = cIndex+1;
			}
		} 
	}

}
