/*
 * Updates the left and right arrow icons of a CGroupScroll whenever the pager selects a page. Both
 * arrows are first given their movable icons. The left arrow then switches to the unmovable icon
 * on the first page, and the right arrow on the last page. Scroll progress and scroll state
 * changes are ignored.
 */
package cn.galvizo.ctrl;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import cn.galvizo.eresearch.app.android.R;

class GroupPageListener implements ViewPager.OnPageChangeListener {
	
	final CGroupScroll scroll;
	
	private final ymViewPager pager;
	
	private final TextView leftArrow;
	
	private final TextView rightArrow;
	
	GroupPageListener(CGroupScroll view, TextView txLeft, TextView txRight, ymViewPager vpager){
		scroll	= view;		
		leftArrow	= txLeft;
		rightArrow	= txRight;
		pager=vpager;
	}
	
	/**
	 * The parameter named state is the index of the newly selected page.
	 */
	@Override
	public void onPageSelected(int state) {
		if (leftArrow != null && rightArrow != null) {
			// Alpha 80 out of 255 dims the unmovable arrow drawables.
			scroll.getResources().getDrawable(R.drawable.left_unmove).setAlpha(80);
			scroll.getResources().getDrawable(R.drawable.right_unmove).setAlpha(80);
			leftArrow.setCompoundDrawablesWithIntrinsicBounds(scroll.getResources().getDrawable(R.drawable.left_move), null, null, null);// 设置左图标
			rightArrow.setCompoundDrawablesWithIntrinsicBounds(scroll.getResources().getDrawable(R.drawable.right_move), null, null, null);// 设置右图标
			if (state == 0) {
				leftArrow.setCompoundDrawablesWithIntrinsicBounds(scroll.getResources().getDrawable(R.drawable.left_unmove), null, null, null);// 设置左图标
			}
			// With a single page, both arrows end up unmovable, because index 0 is both the first
			// and the last page.
			if (state >= pager.getAdapter().getCount() - 1) {
				rightArrow.setCompoundDrawablesWithIntrinsicBounds(scroll.getResources().getDrawable(R.drawable.right_unmove), null, null, null);// 设置右图标
			}
		}
	}

	@Override
	public void onPageScrolled(int stat, float positionOffset,
			int positionOffsetPixels) {

	}
	@Override
	public void onPageScrollStateChanged(int position) {

	}


}
