/*
 * Scroll-position callback for the search list. It receives start and end positions and does
 * nothing with them.
 */
package cn.galvizo.ui.eresearch;

import cn.galvizo.ctrl.VRefreshListView;

class SearchScrollListener implements VRefreshListView.OnScrollPositionListener {

	final ERBlockSearch search;

	SearchScrollListener(ERBlockSearch search) {
		this.search = search;
	}

	@Override
	public void onScrollPosition(int startPosition, int endPosition) {

	}
}
