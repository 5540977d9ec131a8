/*
 * Menu bar that adds item and group views as its children and keeps them in the items vector in
 * the same order, so selectIndex positions match the order of adding. Add and remove calls update
 * both and request a new layout; refresh empties everything.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Vector;

public class CMenuBar extends LinearLayout implements Refreshable {
	protected Vector<View> items = new Vector<View>();

	public CMenuBar(Context context) {
		super(context);
	}

	public CMenuBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addItem(View menu) {
		if (menu != null) {
			addView(menu);
			items.add(menu);
			requestLayout();
			invalidate();
		}
	}

	public void addGroup(ViewGroup menu) {
		if (menu != null) {
			addView(menu);
			items.add(menu);
			requestLayout();
			invalidate();
		}
	}

	public void addItems(Vector<View> menu) {
		if (menu != null) {
			int count = menu.size();
			for (int i = 0; i < count; i++) {
				this.addItem(menu.elementAt(i));
			}
		}
	}

	public Vector<View> getItems() {
		return this.items;
	}

	public void removeItem(View menu) {
		if (menu != null) {
			removeView(menu);
			items.remove(menu);
			requestLayout();
			invalidate();
		}
	}

	public void removeGroup(ViewGroup menu) {
		if (menu != null) {
			menu.removeAllViewsInLayout();
			removeView(menu);
			items.remove(menu);
			requestLayout();
			invalidate();
		}
	}

	/**
	 * Group items are emptied of their own children but leave the bar only through the final
	 * removeAllViewsInLayout. Plain items are removed from whatever parent holds them, which
	 * assumes they are attached.
	 */
	public void clearItems() {
		if (items != null) {
			int count = items.size();
			for (int i = 0; i < count; i++) {
				View view = items.elementAt(i);
				if (view instanceof ViewGroup) {
					((ViewGroup) view).removeAllViewsInLayout();
					((ViewGroup) view).removeAllViews();
				} else {
					((ViewGroup) (view.getParent())).removeView(view);
				}
			}
			items.removeAllElements();
		}

		removeAllViewsInLayout();
	}

	/**
	 * Selects each item equal to selected and clears the selection of all others; a null or
	 * unknown view leaves none selected.
	 */
	public void selectItem(View selected) {
		if (items != null) {
			int count = items.size();
			for (int i = 0; i < count; i++) {
				View item = items.elementAt(i);
				if (item.equals(selected))
					item.setSelected(true);
				else
					item.setSelected(false);
			}
		}
	}

	/**
	 * An out-of-range index clears the selection of every item.
	 */
	public void selectIndex(int index) {
		if (items != null) {
			int count = items.size();
			for (int i = 0; i < count; i++) {
				View item = items.elementAt(i);
				if (i == index)
					item.setSelected(true);
				else
					item.setSelected(false);
			}
		}
	}

	@Override
	public void refresh() {
		clearItems();
		removeAllViewsInLayout();
	}

}
