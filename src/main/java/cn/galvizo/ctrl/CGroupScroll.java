/*
 * Builds a horizontal row of group panels from a map of group label to item list. Each panel has a
 * name view, a pager of three-cell rows and left and right arrow views. setGroups stores the map
 * and calls populate, which rebuilds every panel, records it in groupViews by label and wires its
 * listeners; buildPages cuts the items into pages that buildRow lays out. Item cells pass their
 * clicks through onClick to the listener given to setClickListener, with the item's id as the view
 * tag. clickGroup and showGroupPage look panels up in groupViews, so they only act after populate
 * has run.
 */
package cn.galvizo.ctrl;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.data.YmGroupScrollParams;
import cn.galvizo.eresearch.app.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class CGroupScroll extends LinearLayout implements View.OnClickListener, Refreshable {
	/**
	 * Holds the caller's map itself, not a copy, so refresh clearing it also empties the map the
	 * caller passed in.
	 */
	private HashMap<String, Vector<YmGroupScrollParams>> groupParams = null;
	private OnClickListener clickListener = null;
	/**
	 * Panel root for each group label. populate clears it, then adds a panel only when the
	 * inflated layout has a name view.
	 */
	private Map<String, View> groupViews = new HashMap<String, View>();

	public String title = null;
	public int pageIndex = 0;

	public CGroupScroll(Context context) {
		super(context);
	}

	public CGroupScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGroups(HashMap<String, Vector<YmGroupScrollParams>> groups) {
		groupParams = groups;
		populate();
	}

	public void clickGroup(String groupLabel) {
		View item = groupViews.get(groupLabel);
		if (item != null) {
			item.findViewById(R.id.group_name_id).performClick();
		}
	}

	/**
	 * Clicks the group's name view first, then moves its pager to pageIndex; an unknown label does
	 * nothing. The parameter shadows the public pageIndex field, which stays unchanged.
	 */
	public void showGroupPage(String groupLabel, int pageIndex) {
		View item = groupViews.get(groupLabel);
		if (item != null) {
			item.findViewById(R.id.group_name_id).performClick();
			((ymViewPager) item.findViewById(R.id.group_scroll_pager)).setCurrentItem(pageIndex);
		}
	}

	/**
	 * Cuts params into rows of size entries, and the last row is padded with nulls that buildRow
	 * turns into blank cells. For example, 5 items with size 3 give two pages: items 0 to 2, then
	 * items 3 and 4 plus one blank cell. A null or empty vector gives no pages.
	 */
	private List<View> buildPages(Vector<YmGroupScrollParams> params, int size) {
		List<View> childs = new ArrayList<View>();
		int count = params == null ? 0 : params.size();
		for (int i = 0; i < count;) {
			YmGroupScrollParams[] itemArray = new YmGroupScrollParams[size];
			for (int k = 0; k < size; k++) {
				// i advances inside the inner loop, and the break stops it reading past count when
				// the last row is short.
				itemArray[k] = params.elementAt(i);
				i++;
				if (i >= count)
					break;
			}
			LinearLayout page = buildRow(itemArray);
			if (page != null)
				childs.add(page);

		}
		return childs;
	}

	/**
	 * Each non-null entry becomes an equal-weight centred cell, tagged with its param id as a
	 * string and wired to onClick. Null entries become blank cells with no listener, so every row
	 * keeps the same number of columns. The context must be an Activity for the inflater.
	 */
	private LinearLayout buildRow(YmGroupScrollParams[] params) {
		LinearLayout lineLayout = new LinearLayout(getContext());
		lineLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		lineLayout.setGravity(Gravity.CENTER);
		Activity host = (Activity) getContext();
		int count = params == null ? 0 : params.length;
		for (int i = 0; i < count; i++) {
			if (params[i] != null) {
				TextView text = (TextView) host.getLayoutInflater().inflate(R.layout.menutext, null);
				LayoutParams pr = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				pr.weight = 1;
				text.setGravity(Gravity.CENTER);
				text.setTag(params[i].getParamId() + "");
				text.setText(params[i].getParamName());
				text.setTextSize(11);
				text.setLayoutParams(pr);
				text.setOnClickListener(this);
				lineLayout.addView(text);
			} else {
				TextView text = (TextView) host.getLayoutInflater().inflate(R.layout.menutext, null);
				LayoutParams pr = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				pr.weight = 1;

				text.setGravity(Gravity.CENTER);
				text.setTag("");
				text.setText("");
				text.setTextSize(11);
				text.setLayoutParams(pr);

				lineLayout.addView(text);
			}
		}
		return lineLayout;
	}

	/**
	 * Does nothing until setGroups has supplied a map. Panels are added in the map's key iteration
	 * order, which a HashMap does not fix.
	 */
	private void populate() {
		if (groupParams == null) {
			return;
		}
		removeAllViews();
		groupViews.clear();
		setOrientation(HORIZONTAL);
		Set<String> keys = groupParams.keySet();
		ViewGroup c = null;
		for (String key : keys) {
			Vector<YmGroupScrollParams> items = groupParams.get(key);

			c = (ViewGroup) ((Activity) getContext()).getLayoutInflater().inflate(R.layout.cstock_group_scroll, null);
			TextView tvName = (TextView) c.findViewById(R.id.group_name_id);
			ymViewPager pager = (ymViewPager) c.findViewById(R.id.group_scroll_pager);
			TextView left = (TextView) c.findViewById(R.id.group_left);
			TextView right = (TextView) c.findViewById(R.id.group_right);

			if (pager != null) {
				pager.setFocusable(true);
				pager.setOnPageChangeListener(new GroupPageListener(this, left, right, pager));
				// Three items per page.
				pager.setAdapter(new GroupPagerAdapter(buildPages(items, 3)));
			}

			if (tvName != null) {
				groupViews.put(key, c);
				tvName.setTextSize(15);
				tvName.setText(key);
				tvName.setOnClickListener(new GroupItemClickListener(this, key, c));
			}

			// 绑定箭头点击
			left.setOnClickListener(new GroupPrevClickListener(this, pager));
			right.setOnClickListener(new GroupNextClickListener(this, pager));
			// Weight is set only when the inflated panel already has layout params.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) c.getLayoutParams();
			if (params != null) {
				params.weight = 1;
			}
			addView(c);
			int alpha = 80;
			if (left != null && right != null) {
				Drawable leftDrawable = getResources().getDrawable(R.drawable.left_unmove);
				leftDrawable.setAlpha(alpha);

				Drawable rightDrawable = getResources().getDrawable(R.drawable.right_unmove);
				rightDrawable.setAlpha(alpha);

				left.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.left_unmove), null,
						null, null);
				// The right arrow gets the movable image only when there are two or more pages;
				// one or zero pages give the unmovable image. The left arrow always starts
				// unmovable, because the pager opens on its first page.
				if (pager.getAdapter().getCount() - 1 <= 0) {
					right.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.right_unmove),
							null, null, null);
				} else {
					right.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.right_move),
							null, null, null);
				}
			}
		}
		// Hides the content area of every panel, then shows it again only in the last panel built.
		setContentVisibility(View.GONE);

		if (c != null) {
			View view = c.findViewById(R.id.group_scroll_content);

			if (view != null) {
				view.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Applies alpha to every compound drawable of the view and to its background.
	 */
	private void setArrowAlpha(TextView imageView, int alpha) {
		Drawable[] drawables = imageView.getCompoundDrawables();
		for (Drawable dr : drawables) {
			if (dr != null) {
				dr.setAlpha(alpha);
			}
		}

		if (imageView.getBackground() != null) {
			imageView.getBackground().setAlpha(alpha);
		}
	}

	/**
	 * Casts each child to ViewGroup; populate adds only inflated panels.
	 */
	void setContentVisibility(int visibility) {
		int count = getChildCount();
		ViewGroup vp;
		View view;
		for (int i = 0; i < count; i++) {
			vp = (ViewGroup) getChildAt(i);
			if (vp != null) {
				view = vp.findViewById(R.id.group_scroll_content);
				if (view != null) {
					view.setVisibility(visibility);
				}
			}
		}
	}

	public HashMap<String, Vector<YmGroupScrollParams>> getGroups() {
		return groupParams;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * Only clears the group map. The panels already on screen stay until setGroups is called
	 * again.
	 */
	@Override
	public void refresh() {
		if (groupParams != null)
			groupParams.clear();
	}

	@Override
	public void onClick(View view) {
		if (view != null && clickListener != null) {
			clickListener.onClick(view);
		}
	}

	public View.OnClickListener getClickListener() {
		return this.clickListener;
	}

	public void setClickListener(OnClickListener listener) {
		this.clickListener = listener;
	}

	/**
	 * Serves pages built once in populate, so the same view objects are added and removed as the
	 * pager moves.
	 */
	class GroupPagerAdapter extends PagerAdapter {

		private List<View> pages = new ArrayList<View>();

		public GroupPagerAdapter(List<View> pages) {
			this.pages = pages;
		}

		@Override
		public int getCount() {
			return pages == null ? 0 : pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Adds the prebuilt page at child index 0 and returns the view itself as the key, which
		 * isViewFromObject matches by identity.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pages.get(position), 0);
			return pages.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pages.get(position));

		}

		@Override
		public void startUpdate(View container) {

		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		/**
		 * No pager state is saved, so restoreState has nothing to read.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void finishUpdate(View container) {
		}
	}

}
