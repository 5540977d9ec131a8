/*
 * Reloads the related reports from scratch on pull-to-refresh.
 */
package cn.galvizo.ui.eresearch;

import cn.galvizo.ctrl.VRefreshListView;

class ReportRefreshListener implements VRefreshListView.OnRefreshListener {
   final ERBlockAnalystReport owner;

   ReportRefreshListener(ERBlockAnalystReport report) {
       this.owner = report;
   }

   @Override
   public void onRefresh() {
       // true marks a refresh, as opposed to the false passed for load-more.
       owner.loadAboutReports(true);
   }
}
