/*
 * Forwards the column list's pull-to-refresh callback to the column block's refresh method, with
 * no further checks.
 */
package cn.galvizo.ui.eresearch;

import cn.galvizo.ctrl.VRefreshListView;

class ColumnLoadMoreListener implements VRefreshListView.OnRefreshListener {

	final ERBlockAnalystColumn column;
	ColumnLoadMoreListener(ERBlockAnalystColumn erBlockAnalystColumn) {
		column = erBlockAnalystColumn;
	}
	
	@Override
	public void onRefresh() {
		column.refresh();
	}
}
