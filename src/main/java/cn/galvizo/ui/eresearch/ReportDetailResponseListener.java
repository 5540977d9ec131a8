/*
 * Stores the loaded report detail on the owner and asks it to show the text and, when present, the
 * media.
 */
package cn.galvizo.ui.eresearch;

import cn.galvizo.network.http.ystock.RetryStringRequest;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.ReportModel;

class ReportDetailResponseListener implements EResearchBaseRequest.OnResponseListener {
   final ERBlockAnalystReport owner;

   ReportDetailResponseListener(ERBlockAnalystReport report) {
       this.owner = report;
   }

   @Override
   public void onSuccessResponse(Object response) {
       // A null reply is also stored and passed to showReport, so showReport must accept null.
       // Only showMedia is guarded.
       owner.report = (ReportModel)response;
       owner.showReport(owner.report);
       if (owner.report != null) {
           owner.showMedia(owner.report);
       }
   }

   /**
    * A failed request leaves the previous report and view untouched.
    */
   @Override
   public void onFail(RetryStringRequest request) {
   }
}
