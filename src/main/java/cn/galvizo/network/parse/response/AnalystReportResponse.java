/*
 * Keeps a ReportModel list and a separately stored TotalCount, so nothing keeps the count equal to
 * the list's size; both setters assign without checks.
 */
package cn.galvizo.network.parse.response;

import cn.galvizo.network.parse.ReportModel;

import java.util.List;

public class AnalystReportResponse {
	private int TotalCount;
	private List<ReportModel> DataList;
	public List<ReportModel> getDataList() {
		return DataList;
	}
	public void setDataList(List<ReportModel> dataList) {
		DataList = dataList;
	}
	public int getTotalCount() {
		return TotalCount;
	}
	public void setTotalCount(int totalCount) {
		TotalCount = totalCount;
	}

}
