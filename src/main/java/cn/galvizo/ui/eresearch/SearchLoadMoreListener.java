/*
 * Refresh callback for the search list: each refresh reloads the results through the block's
 * refreshResults.
 */
package cn.galvizo.ui.eresearch;

import cn.galvizo.ctrl.VRefreshListView;

class SearchLoadMoreListener implements VRefreshListView.OnRefreshListener {

	final ERBlockSearch search;

	SearchLoadMoreListener(ERBlockSearch search) {
		this.search = search;
	}

	@Override
	public void onRefresh() {
		search.refreshResults();
	}
}
