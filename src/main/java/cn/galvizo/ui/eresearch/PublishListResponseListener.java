/*
 * Handles one page of the user's published reports. It derives the page count from the total and
 * gives the page to the adapter, then either enables load-more or marks the list finished.
 * currentPage advances only on a non-null reply, and the refresh time is set whether the request
 * succeeds or fails.
 */
package cn.galvizo.ui.eresearch;

import cn.galvizo.network.http.ystock.RetryStringRequest;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.response.AnalystPublishInfoResponse;

/**
 * Applies one page of the user's published reports and decides whether more pages can be loaded.
 */
class PublishListResponseListener implements EResearchBaseRequest.OnResponseListener {
    private final boolean isReload;
    final ERBlockMyPublish myPublish;
    PublishListResponseListener(ERBlockMyPublish block, boolean isReload) {
        myPublish = block;
        this.isReload = isReload;
    }

    @Override
    public void onSuccessResponse(Object result) {
        AnalystPublishInfoResponse response = (AnalystPublishInfoResponse) result;
        if (response != null) {
            // Ceiling division of the total by pageSize: 21 reports with pageSize 10 gives 2 full
            // pages plus 1, so 3 pages. A total of 20 gives exactly 2, and 0 gives 0.
            myPublish.totalPages = response.getTotalCount() % myPublish.pageSize == 0 ? response.getTotalCount() / myPublish.pageSize
                    : response.getTotalCount() / myPublish.pageSize + 1;
            myPublish.reportList = response.getDataList();
            myPublish.publishAdapter.setReports(myPublish.reportList, isReload);
            // This is compared before the increment below. With currentPage 1 and totalPages 3
            // load-more stays available; at 3 of 3 the list reports no more data.
            if (myPublish.currentPage < myPublish.totalPages) {
                myPublish.publishListView.enableLoadMore();
            } else {
                myPublish.publishListView.setHasMoreData(false);
            }
            myPublish.currentPage++;
        }
        myPublish.publishListView.setLastUpdatedNow();
    }

    @Override
    public void onFail(RetryStringRequest request) {
        myPublish.publishListView.setLastUpdatedNow();
    }
}
