/*
 * Handles the column list's load-more callback. It resets the orientation to portrait, clears the
 * global AppGlobal.isLaunched flag, then asks the column block for the next page.
 */
package cn.galvizo.ui.eresearch;

import cn.galvizo.AppGlobal;
import cn.galvizo.ctrl.VRefreshListView;

class ColumnRefreshListener implements VRefreshListView.OnLoadMoreListener {

	final ERBlockAnalystColumn column;
	ColumnRefreshListener(ERBlockAnalystColumn erBlockAnalystColumn) {
		column = erBlockAnalystColumn;
	}
	
	@Override
	public void onLoadMore() {
		column.orientationStateResetToPort();
		AppGlobal.isLaunched = false;
		column.loadMore();
	}
	
}
