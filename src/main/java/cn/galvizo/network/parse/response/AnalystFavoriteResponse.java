/*
 * Holds one page of UserFavoriteModel records with an overall TotalCount; the setters keep the
 * caller's list reference as given, with no copy or null check.
 */
package cn.galvizo.network.parse.response;

import cn.galvizo.network.parse.UserFavoriteModel;

import java.util.List;

public class AnalystFavoriteResponse {
	private int TotalCount;
	private List<UserFavoriteModel> DataList;

	public List<UserFavoriteModel> getDataList() {
		return DataList;
	}

	public void setDataList(List<UserFavoriteModel> dataList) {
		DataList = dataList;
	}

	public int getTotalCount() {
		return TotalCount;
	}

	public void setTotalCount(int totalCount) {
		TotalCount = totalCount;
	}

}
