/*
 * Handles the reply to a report page request made for ERBlockAnalystArticle: it stores the
 * returned reports, recomputes the page count, updates the adapter and list footer, and advances
 * the owner's page counter. Success and failure both stamp the list's last-updated time.
 */
package cn.galvizo.ui.eresearch;

import cn.galvizo.network.http.ystock.RetryStringRequest;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.response.AnalystReportResponse;
import cn.galvizo.tools.DensityUtil;

class ArticleResponseListener implements EResearchBaseRequest.OnResponseListener {
   final ERBlockAnalystArticle owner;

   ArticleResponseListener(ERBlockAnalystArticle article, boolean isLoadMore) {
       owner = article;
       this.isLoadMore = isLoadMore;
   }
   private final boolean isLoadMore;

   @Override
   public void onSuccessResponse(Object response) {
       AnalystReportResponse resp = (AnalystReportResponse) response;
       if (resp != null) {
           owner.reports = resp.getDataList();
           // Ceiling division of the total by pageSize: a total of 25 with pageSize 10 gives 2 + 1
           // = 3 pages, while 30 gives exactly 3.
           owner.pageCount = resp.getTotalCount() % owner.pageSize == 0 ? resp.getTotalCount() / owner.pageSize : resp.getTotalCount() / owner.pageSize
                   + 1;
           owner.adapter.refreshReports(owner.reports, isLoadMore);
           DensityUtil.measureView(owner.listView);
           // page is tested before it is incremented, so with 3 pages load-more stays on while
           // page is 1 or 2 and is turned off once page is 3.
           if (owner.page < owner.pageCount) {
               owner.listView.enableLoadMore();
           }
           else {
               owner.listView.setHasMoreData(false);
           }
           // Only a non-null reply advances page, so a failed or empty reply leaves the same page
           // for the next request.
           owner.page++;
       }
       owner.listView.setLastUpdatedNow();
   }

   @Override
   public void onFail(RetryStringRequest error) {
       owner.listView.setLastUpdatedNow();
   }
}
