/*
 * Takes a search reply as a list of AnalystSearchModel and stores it as the block's results. It
 * then pushes the results into the adapter and notifies it, but only when an adapter exists. Both
 * success and failure call setLastUpdatedNow on the list.
 */
package cn.galvizo.ui.eresearch;

import cn.galvizo.network.http.ystock.RetryStringRequest;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.AnalystSearchModel;

import java.util.List;

class SearchResponseListener implements EResearchBaseRequest.OnResponseListener {

	final ERBlockSearch search;

	SearchResponseListener(ERBlockSearch search) {
		this.search = search;
	}

	@Override
	public void onSuccessResponse(Object dataResponse) {
		search.results = (List<AnalystSearchModel>) dataResponse;
		if (search.listAdapter != null) {
			search.listAdapter.setAnalysts(search.results);
			search.listAdapter.notifyDataSetChanged();
		}
		search.refreshList.setLastUpdatedNow();
	}

	@Override
	public void onFail(RetryStringRequest request) {
		search.refreshList.setLastUpdatedNow();
	}
	

}
