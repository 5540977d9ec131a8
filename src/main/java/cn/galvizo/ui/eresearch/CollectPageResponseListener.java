/*
 * Applies one page of the favorites response to the collection list. It computes the last page,
 * hands the page to the adapter together with the refresh flag given at construction, turns
 * load-more on or off, and advances pageIndex. The last-updated time is refreshed on every
 * outcome.
 */
package cn.galvizo.ui.eresearch;

import cn.galvizo.network.http.ystock.RetryStringRequest;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.response.AnalystFavoriteResponse;

class CollectPageResponseListener implements EResearchBaseRequest.OnResponseListener {
    private final boolean refresh;
    final ERBlockCollectList collectList;
    CollectPageResponseListener(ERBlockCollectList listBlock, boolean isRefresh) {
        collectList = listBlock;
        refresh = isRefresh;
    }

    @Override
    public void onSuccessResponse(Object obj) {
        AnalystFavoriteResponse response = (AnalystFavoriteResponse) obj;
        if (response != null) {
            // lastPage is totalCount divided by pageSize, rounded up: 25 items at pageSize 10 give
            // 3, and 20 items give 2. pageSize must be nonzero, since integer division by zero
            // throws.
            collectList.lastPage = response.getTotalCount() % collectList.pageSize == 0 ? response.getTotalCount() / collectList.pageSize : response.getTotalCount() / collectList.pageSize + 1;
            collectList.favorites = response.getDataList();
            collectList.adapter.setFavorites(collectList.favorites, refresh);
            // This uses pageIndex before the increment below: pageIndex 2 with lastPage 3 keeps
            // load-more enabled, while pageIndex 3 marks that no more data exists.
            if (collectList.pageIndex < collectList.lastPage) {
                collectList.listView.enableLoadMore();
            } else {
                collectList.listView.setHasMoreData(false);
            }
            // Only a non-null response advances the index, so after a failure the next load asks
            // for the same page again.
            collectList.pageIndex++;
        }
        collectList.listView.setLastUpdatedNow();
    }

    @Override
    public void onFail(RetryStringRequest act) {
        collectList.listView.setLastUpdatedNow();
    }

}
