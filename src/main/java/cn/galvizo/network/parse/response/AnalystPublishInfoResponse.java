/*
 * Pairs a list of ReportModel entries with a TotalCount; the setter stores the caller's list
 * reference, so later edits to that list show through getDataList.
 */
package cn.galvizo.network.parse.response;

import cn.galvizo.network.parse.ReportModel;

import java.util.List;

public class AnalystPublishInfoResponse {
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
