/*
 * Appends a loaded page of the analyst's reports to the information block's report list and
 * refreshes the adapter when one exists. A page shorter than 10 marks the end of the list;
 * otherwise load-more stays enabled.
 */
package cn.galvizo.ui.eresearch;

import cn.galvizo.network.http.ystock.RetryStringRequest;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.ReportModel;

import java.util.List;

/**
 * 文章列表加载结果
 */
class InformationListResponseListener implements EResearchBaseRequest.OnResponseListener {

    final ERBlockAnalystInformation owner;

    InformationListResponseListener(ERBlockAnalystInformation _owner) {
        owner = _owner;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccessResponse(Object response) {
        List<ReportModel> list = (List<ReportModel>) response;
        // Pages are always appended here and never replace earlier items.
        owner.reports.addAll(list);
        if (owner.reportAdapter != null) {
            owner.reportAdapter.setReports(owner.reports);
            owner.reportAdapter.notifyDataSetChanged();
        }
        owner.listView.setLastUpdatedNow();
        // For example, 9 reports turn load-more off, and 10 keep it on.
        if (list.size() < 10) {
            owner.listView.setHasMoreData(false);
        } else {
            owner.listView.enableLoadMore();
        }
    }

    @Override
    public void onFail(RetryStringRequest request) {

    }

}
