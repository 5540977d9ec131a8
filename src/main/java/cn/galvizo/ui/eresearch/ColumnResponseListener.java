/*
 * Takes a parsed page of reports for the column block and appends it to the block's report list.
 * The whole list is pushed to the adapter when one exists, the list's update time is stamped, and
 * load-more is switched on or off by page size.
 */
package cn.galvizo.ui.eresearch;

import cn.galvizo.network.http.ystock.RetryStringRequest;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.ReportModel;

import java.util.List;

class ColumnResponseListener implements EResearchBaseRequest.OnResponseListener {

	final ERBlockAnalystColumn column;
	ColumnResponseListener(ERBlockAnalystColumn erBlockAnalystColumn) {
		column = erBlockAnalystColumn;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onSuccessResponse(Object result) {
		// The unchecked cast relies on the request delivering a List of ReportModel.
		List<ReportModel> reportList = (List<ReportModel>)result;
		// Pages accumulate: each page is appended to the same list rather than replacing it.
		column.reports.addAll(reportList);
		if(column.columnAdapter != null)
		{
			column.columnAdapter.setReports(column.reports);
			column.columnAdapter.notifyDataSetChanged();
		}
		column.listView.setLastUpdatedNow();
		// A short page means there is nothing more to load
		if (reportList.size() < 10)
		{
			// With 7 reports in this page, load-more is turned off; with 10 or more, it is
			// re-enabled below.
			column.listView.setHasMoreData(false);
		}
		else
		{
			column.listView.enableLoadMore();
		}
	}

	@Override
	public void onFail(RetryStringRequest request) {
		
	}

}
