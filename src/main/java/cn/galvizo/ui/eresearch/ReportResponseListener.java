/*
 * Handles a page of related reports for ERBlockAnalystReport: it stores the page, recomputes the
 * page count from the total, updates the adapter and footer, and advances pageIndex. Both outcomes
 * stamp the last-updated time.
 */
package cn.galvizo.ui.eresearch;

import cn.galvizo.network.http.ystock.RetryStringRequest;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.response.AnalystReportResponse;
import cn.galvizo.tools.DensityUtil;

class ReportResponseListener implements EResearchBaseRequest.OnResponseListener {
   final ERBlockAnalystReport owner;

   ReportResponseListener(ERBlockAnalystReport report, boolean isLoadMore) {
       owner = report;
       this.isLoadMore = isLoadMore;
   }
   private final boolean isLoadMore;

   @Override
   public void onSuccessResponse(Object result) {
       AnalystReportResponse response = (AnalystReportResponse)result;
       if (response != null) {
           owner.reports = response.getDataList();
           // Ceiling division: a total of 41 with pageSize 20 gives 2 + 1 = 3 pages, and 40 gives
           // 2.
           owner.pageCount = response.getTotalCount() % owner.pageSize == 0 ? response.getTotalCount() / owner.pageSize : response.getTotalCount() / owner.pageSize + 1;
           owner.adapter.refreshReports(owner.reports, isLoadMore);
           DensityUtil.measureView(owner.listView);
           // pageIndex is tested before the increment, so with 3 pages load-more stays enabled at
           // 1 and 2 and turns off at 3.
           if (owner.pageIndex < owner.pageCount) {
               owner.listView.enableLoadMore();
           }
           else {
               owner.listView.setHasMoreData(false);
           }
           // A null reply or a failure leaves pageIndex unchanged, so the same page is requested
           // again.
           owner.pageIndex++;
       }
       owner.listView.setLastUpdatedNow();
   }

   @Override
   public void onFail(RetryStringRequest request) {
       owner.listView.setLastUpdatedNow();
   }
}
