/*
 * Receives scroll-position callbacks for the column list and takes no action on them.
 */
package cn.galvizo.ui.eresearch;

import cn.galvizo.ctrl.VRefreshListView;

class ColumnScrollListener implements VRefreshListView.OnScrollPositionListener {

	final ERBlockAnalystColumn column;
	ColumnScrollListener(ERBlockAnalystColumn erBlockAnalystColumn) {
		column = erBlockAnalystColumn;
	}
	
	@Override
	public void onScrollPosition(int top, int scrollPosition) {
	}

}
