/*
 * Load-more callback for the search list. It resets the block to portrait, clears the global
 * isLaunched flag and then loads the next page.
 */
package cn.galvizo.ui.eresearch;

import cn.galvizo.AppGlobal;
import cn.galvizo.ctrl.VRefreshListView;

class SearchRefreshListener implements VRefreshListView.OnLoadMoreListener {

	final ERBlockSearch search;

	SearchRefreshListener(ERBlockSearch search) {
		this.search = search;
	}

	@Override
	public void onLoadMore() {
		search.orientationStateResetToPort();
		AppGlobal.isLaunched = false;
		search.loadNextPage();
	}

}
