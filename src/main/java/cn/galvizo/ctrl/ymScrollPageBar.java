/*
 * A RelativeLayout that shows prebuilt page views in a ymViewPager between previous and next
 * TextView buttons, and tracks one selected item across the pages. setPages must run after the
 * child views exist: it finds the pager and buttons by id and installs the adapter and listeners.
 * Items are counted pageSize per page. selectPage turns a flat item index into a page number and
 * an index in that page, deselects the old item, selects the new one and refreshes the arrows.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galvizo.eresearch.app.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 翻页控件，包含viewpager和左右两个按钮
 */

public class ymScrollPageBar extends RelativeLayout {
	
	/**
	 * Stays null until setPages finds it, which is why the getters check it.
	 */
	protected ymViewPager viewPager = null;	
	protected TextView leftButton = null, rightButton = null;	//控件左右按钮
	/**
	 * Starts empty, so lookups before setPages throw IndexOutOfBoundsException, which the callers
	 * catch.
	 */
	protected PageViewAdapter  pagerAdapter = new PageViewAdapter(null);
	
	/**
	 * A flat item index across all pages, not the pager's current page.
	 */
	protected int currentPage = 0;
	private int pageSize = 4;
		
	public ymScrollPageBar(Context context) {
		super(context);
	}

	public ymScrollPageBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 获取某个位置的页面
	 */
	private View getPageView(int position) {
		// Returns null when setPages has not found a pager or the position is out of range.
		if(pagerAdapter != null && viewPager != null) {
			try {
				return pagerAdapter.getViewAt(position);
			} catch (Exception e) {
				// 取不到页面时返回 null
			}
		}
		return null;
	}
	
	/**
	 * 让当前选中的项目显示状态
	 */
	public void selectPage(int position) {
		try {
			PageInfo pageInfo = currentPageInfo();
			ViewGroup current = (ViewGroup)getPageView(pageInfo.getPageNumber());
			View currentView = current != null ? current.getChildAt(pageInfo.getIndexInPage()) : null;
			if(currentView != null) {
				if(currentView instanceof ViewGroup) {
					// An item that is a group marks its first child, not itself.
					setChildSelected((ViewGroup) currentView, 0, false);					
				} else {
					currentView.setSelected(false);
				}
			}
			
			currentPage = position;
			
			pageInfo = currentPageInfo();
			// Unlike the old page, this lookup is not guarded: an out-of-range page throws
			// IndexOutOfBoundsException, which resets the selection to item 0 below.
			ViewGroup next = (ViewGroup)pagerAdapter.getViewAt(pageInfo.getPageNumber());
			View nextView = next.getChildAt(pageInfo.getIndexInPage());
			if(nextView != null) {
				if(nextView instanceof ViewGroup) {
					setChildSelected((ViewGroup) nextView, 0, true);					
				} else {
					nextView.setSelected(true);
				}
			}

			updateArrows(pageInfo.getPageNumber());
			
		} catch (IndexOutOfBoundsException e) {
			// The check on 0 stops the recursion when even item 0 cannot be selected.
			if(position != 0) {
				selectPage(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setChildSelected(ViewGroup view, int childIndex, boolean selected) {
		// Ignores a null view, a negative index or an index past the last child.
		if(view == null || childIndex < 0) return;
		if(childIndex < view.getChildCount()) {			
			view.getChildAt(childIndex).setSelected(selected);
		}		
	}	
	
	/**
	 * 设置页面数据和初始化控件
	 */
	public void setPages(java.util.List<View> data) {
		pagerAdapter = new PageViewAdapter(data);
		viewPager = (ymViewPager)findViewById(R.id.group_scroll_pager);
		leftButton = (TextView)findViewById(R.id.group_left);
		rightButton = (TextView)findViewById(R.id.group_right);
		
		if(viewPager != null) {
			viewPager.setAdapter(pagerAdapter);
			viewPager.setOnPageChangeListener(new PageBarPageListener(this));
		}
		
		if(leftButton != null) {
			leftButton.setOnClickListener(new PrevPageClickListener(this));
		}
		
		if(rightButton != null) {
			rightButton.setOnClickListener(new NextPageClickListener(this));
		}

	}
	
	/**
	 * 根据页码来更新按钮的可用状态
	 */
	final void updateArrows(int page) {
		leftButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
				R.drawable.left_arrow_clickable), null, null, null);
		rightButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(
				R.drawable.right_arrow_clickable), null);

		if (page == 0) {
			leftButton.setVisibility(View.INVISIBLE);
		} else {
			leftButton.setVisibility(View.VISIBLE);
		}
		if(page >= viewPager.getAdapter().getCount() - 1) {
			rightButton.setVisibility(View.INVISIBLE);
		} else {
			rightButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The pager's visible page, which can differ from the page of currentPage.
	 */
	public int getCurrentPage() {
		return viewPager != null ? viewPager.getCurrentItem() : 0;
	}
	
	public View getCurrentPageView() {
		View result = null;
		if(viewPager != null) {
			int pageNumber = viewPager.getCurrentItem();
			result = getPageView(pageNumber);
		}
		
		return result;		
	}
			
	public void setCurrentPage(int item) {
		if(viewPager != null) {
			viewPager.setCurrentItem(item);
		}
	}

	public static class PageViewAdapter extends PagerAdapter {

		private List<View> views;
		
		public PageViewAdapter(List<View> views) {
			this.views = new ArrayList<View>();
			// A null list becomes an empty list; any other list is stored by reference, so later
			// changes to it show in the adapter.
			if(views != null && views.size() >= 0) {
				this.views = views;
			}
		}

		public List<View> getViews() {
			return views;
		}

		/**
		 * Passing null makes getCount return 0.
		 */
		public void setViews(List<View> views) {
			this.views = views;
			notifyDataSetChanged();
		}

		public View getViewAt(int position) {
			return views.get(position);
		}
		
		@Override
		public int getCount() {
			return views == null ? 0 : views.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position), 0);
			return views.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView(views.get(position));
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

	}
	
	/**
	 * Immutable position triple built by currentPageInfo.
	 */
	public static class PageInfo {
		
		private int indexInPage = 0;
		private int position = 0;	
		private int pageNumber = 0;
		
		public PageInfo(int indexInPage, int position, int pageIndex) {
			this.indexInPage = indexInPage;
			this.position = position;
			this.pageNumber = pageIndex;
		}
		
		public static PageInfo createEmpty() {
			return new PageInfo(0,0,0);
		}
		
		/**
		 * 当前项目在页面中的位置
		 */
		public int getIndexInPage() {
			return indexInPage;
		}
		/**
		 * @return 当前项目在列表中的位置
		 */
		public int getPosition() {
			return position;
		}
		/**
		 * @return 当前页码
		 */
		public int getPageNumber() {
			return pageNumber;
		}
	}
	
	public PageInfo currentPageInfo() {
		// Example: pageSize 4 and currentPage 6 give index 2, page 1. pageSize must be positive,
		// since 0 throws ArithmeticException here.
		return new PageInfo(currentPage % pageSize, currentPage, currentPage / pageSize);
	}
	
	/**
	 * @return 每页项目数目
	 */
	public int getPageSize() {
		return pageSize;
	}
	
	public void setPageSize(int size) {
		// Does not move the selection or the pager; the new size applies on the next
		// currentPageInfo call.
		this.pageSize = size;
	}
	
}
