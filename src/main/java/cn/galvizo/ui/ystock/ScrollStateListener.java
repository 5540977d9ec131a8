/*
 * Records the list's first visible row in the page's selectedIndex each time the scroll state
 * changes. Per-frame scroll callbacks are ignored.
 */
package cn.galvizo.ui.ystock;

import android.widget.AbsListView;

class ScrollStateListener implements AbsListView.OnScrollListener {
	final C_YStockAddZXG page;

	ScrollStateListener(C_YStockAddZXG stockAddZXG) {
		this.page = stockAddZXG;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.page.selectedIndex = view.getFirstVisiblePosition();
	}

}
