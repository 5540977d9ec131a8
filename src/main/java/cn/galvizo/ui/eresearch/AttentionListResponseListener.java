/*
 * Feeds a fetched list into the attention block's essence adapter, with isRefresh passed through.
 * It then updates the list view's last-updated time and the load-more state.
 */
package cn.galvizo.ui.eresearch;

import cn.galvizo.network.http.ystock.RetryStringRequest;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;

import java.util.List;

class AttentionListResponseListener implements
        EResearchBaseRequest.OnResponseListener {

    private final boolean isRefresh;
    final ERBlockAnalystAttention attention;

    AttentionListResponseListener(ERBlockAnalystAttention attention, boolean isRefresh) {
        this.attention = attention;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onSuccessResponse(Object res) {
        List comments = (List) res;
        attention.essenceAdapter.setAttentions(comments, isRefresh);
        attention.listView.setLastUpdatedNow();
        // A result shorter than 10 items is treated as the last page. For example, 7 items switch
        // load-more off, while 10 keep it enabled.
        if (comments.size() < 10) {
            attention.listView.setHasMoreData(false);
        } else {
            attention.listView.enableLoadMore();
        }
    }

    /**
     * A failed request leaves the list and its load-more state unchanged.
     */
    @Override
    public void onFail(RetryStringRequest request) {
    }
}
