/*
 * Tab strip that shows at most columnCount tabs at a time, starting at firstIndex, with arrow
 * images on both sides when there are more tabs than columns. addTab and removeTab change only the
 * tabs vector; refresh clamps firstIndex and adds the visible tabs and arrows as children again.
 * Selection is kept on the tab views themselves. release sets tabs to null, after which the tab
 * methods skip their work.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.eresearch.app.android.R;

import java.util.Vector;

public class CSubTitleBar extends LinearLayout {
	/**
	 * Read once per bar when it is constructed, so changing it affects only bars created later.
	 */
	public static int defaultColumns = 3;
	public int columnCount = defaultColumns;
	protected Vector<View> tabs = new Vector<View>();
	protected ImageView leftArrow = null;
	protected ImageView rightArrow = null;
	/**
	 * Index of the first tab shown; refresh clamps it so the window of columnCount tabs never runs
	 * past the last tab.
	 */
	protected int firstIndex = 0;
	protected int selectedIndex = -1;

	public CSubTitleBar(Context context) {
		super(context);
	}

	public CSubTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Returns the position of the first selected tab, or -1 when none is selected.
	 */
	public int getSelectedIndex() {
		if (tabs != null) {
			int count = tabs.size();
			for (int i = 0; i < count; i++) {
				View tab = tabs.elementAt(i);
				if (tab.isSelected()) {
					return i;
				}
			}
		}
		return -1;
	}

	public void addTabs(Vector<TextView> tabs) {
		if (tabs != null) {
			int count = tabs.size();
			for (int i = 0; i < count; i++) {
				this.addTab(tabs.elementAt(i));
			}
		}
	}

	public void addTab(View tab) {
		// Nulls and duplicates are ignored, and a new tab is not shown until refresh.
		if (tab != null && tabs != null && !tabs.contains(tab)) {
			tabs.add(tab);
		}
	}

	public Vector<View> getTabs() {
		return this.tabs;
	}

	public void removeTab(View tab) {
		if (tabs != null) {
			tabs.remove(tab);
		}
	}

	public void removeAllTabs() {
		if (tabs != null) {
			tabs.removeAllElements();
		}
	}

	public void clearTabViews() {
		if (tabs != null) {
			tabs.removeAllElements();
		}
		removeAllViews();
	}

	public void release() {
		if (tabs != null) {
			tabs.removeAllElements();
			tabs = null;
		}
		leftArrow = null;
		rightArrow = null;
		this.removeAllViewsInLayout();
		this.removeAllViews();
	}

	/**
	 * Clears the selection of every tab, then selects and focuses the one equal to selected and
	 * refreshes the strip. A null or empty list, or a null selected, returns before any change.
	 */
	public void selectTab(View selected) {
		if (tabs == null || tabs.size() == 0) {
			return;
		}

		if (selected == null) {
			return;
		}

		int count = tabs.size();
		for (int i = 0; i < count; i++) {
			View tab = tabs.elementAt(i);
			if (tab != null) {
				tab.setSelected(false);
				if (tab.equals(selected)) {
					selected.setSelected(true);
					selected.requestFocus();
				}
			}
		}
		refresh();
	}

	/**
	 * Values of 0 or less are ignored.
	 */
	public void setColumnCount(int count) {
		if (count > 0) {
			columnCount = count;
		}
	}

	public void refresh() {
		if (tabs != null) {
			int count = tabs.size();
			// For 5 tabs, 3 columns and firstIndex 4, the clamp sets firstIndex to 2 and shows
			// tabs 2 to 4; with fewer tabs than columns, max keeps it at 0. Arrow images are not
			// updated here.
			if (firstIndex > count - columnCount) {
				firstIndex = Math.max(0, count - columnCount);
			}

			removeAllViewsInLayout();
			if (count > columnCount) {
				if (leftArrow == null) {
					createLeftArrow();
				}
				addView(leftArrow);
			}
			// Indices past the end are skipped, so fewer tabs than columns leave columns empty.
			for (int i = firstIndex; i < firstIndex + columnCount; i++) {
				if (i < count) {
					addView(tabs.elementAt(i));
				}
			}
			if (count > columnCount) {
				if (rightArrow == null) {
					createRightArrow();
				}
				addView(rightArrow);
			}
			requestLayout();
			invalidate();
		}
	}

	private void createRightArrow() {
		rightArrow = new ImageView(getContext());
		setArrowIcon(rightArrow, R.drawable.right_move);
		rightArrow.setPadding(10, 5, 10, 5);
		rightArrow.setOnClickListener(new SubTitleNextListener(this));
	}

	/**
	 * The right arrow turns unmovable when the window ends at the last tab, for example firstIndex
	 * 2 with 5 tabs and 3 columns; the left arrow turns unmovable when firstIndex is 0.
	 */
	final void updateArrowImages(int count) {
		if (rightArrow != null) {
			if (firstIndex == count - this.columnCount) {
				rightArrow.setImageResource(R.drawable.right_unmove);
			} else {
				rightArrow.setImageResource(R.drawable.right_move);
			}
		}
		if (leftArrow != null) {
			if (firstIndex == 0) {
				leftArrow.setImageResource(R.drawable.left_unmove);
			} else {
				leftArrow.setImageResource(R.drawable.left_move);
			}
		}
	}

	private void setArrowIcon(ImageView icon, int res) {
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.FILL_PARENT);
		icon.setLayoutParams(layoutParam);
		icon.setImageResource(res);
	}

	private void createLeftArrow() {
		leftArrow = new ImageView(getContext());
		// Starts unmovable, matching firstIndex 0 on a new strip.
		setArrowIcon(leftArrow, R.drawable.left_unmove);
		leftArrow.setPadding(10, 5, 10, 5);
		leftArrow.setOnClickListener(new SubTitlePrevListener(this));
	}

	public void setSelectedTabTitle(String text) {
		if (tabs != null) {
			int count = tabs.size();
			for (int i = 0; i < count; i++) {
				View tab = tabs.elementAt(i);
				if (tab.isSelected()) {
					TextView view = (TextView) tab.findViewById(R.id.v2_widget_tab_title);
					view.setText(text);
					break;
				}
			}
		}
	}

	/**
	 * Every tab whose title view text equals text is selected, so equal titles select more than
	 * one tab; each tab must contain the title view.
	 */
	public void selectTabByTitle(String text) {
		if (tabs != null) {
			int count = tabs.size();
			for (int i = 0; i < count; i++) {
				View tab = tabs.elementAt(i);
				if (tab != null) {
					tab.setSelected(false);
					TextView view = (TextView) tab.findViewById(R.id.v2_widget_tab_title);
					String tmp = view.getText().toString();
					if (tmp.equals(text)) {
						tab.setSelected(true);
					}
				}
			}
		}
	}

	public void selectTabAt(int index) {
		if (tabs != null) {
			int count = tabs.size();
			for (int i = 0; i < count; i++) {
				View tab = tabs.elementAt(i);
				if (tab != null) {
					tab.setSelected(false);
					if (i == index) {
						tab.setSelected(true);
					}
				}
			}
		}
	}

	/**
	 * Returns null for an out-of-range index instead of throwing.
	 */
	public View getTabAt(int index) {
		View tab = null;
		if (tabs != null) {
			try {
				tab = tabs.elementAt(index);
			} catch (Exception e) {

			}
		}
		return tab;
	}
}
