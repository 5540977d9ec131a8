/*
 * Generic holder of a typed DataList and a TotalCount that is independent of the list length; a
 * null list is stored and returned as is.
 */
package cn.galvizo.network.parse.response;

import java.util.List;

public class CommonApiContent<T> {
	private int TotalCount;
	private List<T> DataList;

	public List<T> getDataList() {
		return DataList;
	}

	public void setDataList(List<T> dataList) {
		DataList = dataList;
	}

	public int getTotalCount() {
		return TotalCount;
	}

	public void setTotalCount(int totalCount) {
		TotalCount = totalCount;
	}
}
