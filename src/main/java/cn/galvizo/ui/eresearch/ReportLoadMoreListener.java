/*
 * Requests the next page of related reports when the list asks for more.
 */
package cn.galvizo.ui.eresearch;

import cn.galvizo.ctrl.VRefreshListView;

class ReportLoadMoreListener implements VRefreshListView.OnLoadMoreListener {
   final ERBlockAnalystReport owner;

   ReportLoadMoreListener(ERBlockAnalystReport report) {
       this.owner = report;
   }

   @Override
   public void onLoadMore() {
       // false marks a load-more call, while the refresh listener passes true.
       owner.loadAboutReports(false);
   }
}
