/*
 * Passes a loaded page of essence reports to the shared ReportCache together with the append flag,
 * then hands the whole cached list to the essence block. The page size decides whether load-more
 * stays on.
 */
package cn.galvizo.ui.eresearch;

import cn.galvizo.ReportCache;
import cn.galvizo.network.http.ystock.RetryStringRequest;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.ReportModel;

import java.util.List;

/**
 * 查询精华
 */
class EssenceListResponseListener implements EResearchBaseRequest.OnResponseListener {

    /**
     * 是否是加载下一页
     */
    private final boolean append;

    final ERBlockAnalystEssence owner;

    EssenceListResponseListener(ERBlockAnalystEssence _owner, boolean append) {
        owner = _owner;
        this.append = append;
    }

    @Override
    public void onSuccessResponse(Object response) {
        @SuppressWarnings("unchecked")
        List<ReportModel> dataList = (List<ReportModel>) response;
        if (dataList != null) {
            //放到精华的缓存
            ReportCache.addReports(dataList, append);
            // The block receives the full cache, not only the new page.
            owner.onDataLoaded(ReportCache.getReports());
            // A page of fewer than 10 reports is taken as the last one: 7 items turn load-more
            // off, and 10 keep it on.
            if (dataList != null && dataList.size() < 10) {
                owner.listView.setHasMoreData(false);
            } else {
                owner.listView.enableLoadMore();
            }
        }
        // The update time is stamped even for a null response, but a failure does nothing, not
        // even this.
        owner.listView.setLastUpdatedNow();
    }

    @Override
    public void onFail(RetryStringRequest request) {
    }
}
