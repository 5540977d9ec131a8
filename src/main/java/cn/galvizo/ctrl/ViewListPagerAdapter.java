/*
 * Pager adapter over a fixed list of views that are already built. Each page is the view at its
 * index: it is added to the pager when instantiated and removed when destroyed. Because the page
 * object is the view itself, isViewFromObject is an identity check. No state is saved or restored.
 */
package cn.galvizo.ctrl;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {
	private List<View>	pages	= new ArrayList<View>();
	
	public ViewListPagerAdapter(List<View> list) {
		// The initial empty list is replaced by the given one; if that is null, getCount reports
		// zero.
		pages	= list;
	}
	
	@Override
	public int getCount() {
		return pages == null ? 0 : pages.size();
	}
	
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager)container).addView(pages.get(position), 0);
		return pages.get(position);
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView(pages.get(position));
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {		
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {		
	}

	@Override
	public void finishUpdate(View container) {		
	}
}
