/*
 * Appends a page of optional reports to the owner's list, pushes the list to the adapter and
 * decides whether the list may load more.
 */
package cn.galvizo.ui.eresearch;

import cn.galvizo.network.http.ystock.RetryStringRequest;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;

import java.util.ArrayList;

class OptionalListResponseListener implements EResearchBaseRequest.OnResponseListener {
   final ERBlockAnalystOptional owner;

   OptionalListResponseListener(ERBlockAnalystOptional optional) {
       this.owner = optional;
   }

   @Override
   public void onSuccessResponse(Object response) {
       ArrayList list = (ArrayList) response;
       if (list != null) {
           // Results accumulate in owner.reports across calls, so a refresh must clear that list
           // before requesting again or rows are duplicated.
           owner.reports.addAll(list);
           // With no adapter yet, the data is still kept in reports.
           if (owner.optionalAdapter != null) {
               owner.optionalAdapter.setReports(owner.reports);
               owner.optionalAdapter.notifyDataSetChanged();
           }
           owner.listView.setLastUpdatedNow();
           // A page shorter than 10 is treated as the last one: 7 rows turn load-more off, while
           // exactly 10 keeps it on, so the next request may return an empty page.
           if (list.size() < 10) {
               owner.listView.setHasMoreData(false);
           }
           else {
               owner.listView.enableLoadMore();
           }
       }
       owner.listView.setLastUpdatedNow();
   }

   @Override
   public void onFail(RetryStringRequest request) {
   }
}
