/*
 * Takes in one page of comments for the attention block. It recomputes the total page count,
 * stores the list, and hands it to the adapter with isRefresh passed through. It then switches
 * load-more on or off. commentPage is advanced after each successful page, so the block's next
 * request targets the following page.
 */
package cn.galvizo.ui.eresearch;

import cn.galvizo.network.http.ystock.RetryStringRequest;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.response.CommonApiContent;

class AttentionCommentPageResponseListener implements
        EResearchBaseRequest.OnResponseListener {
    private final boolean isRefresh;

    final ERBlockAnalystAttention attention;

    AttentionCommentPageResponseListener(ERBlockAnalystAttention attention, boolean isRefresh) {
        this.attention = attention;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onSuccessResponse(Object result) {
        CommonApiContent model = (CommonApiContent) result;
        if (model != null) {
            // Ceiling division of the total count by pageSize, which must be non-zero. 25 comments
            // with pageSize 10 give 25/10+1 = 3 pages, and 20 comments give exactly 2.
            attention.maxPage = model.getTotalCount() % attention.pageSize == 0 ? model.getTotalCount() / attention.pageSize
                    : model.getTotalCount() / attention.pageSize + 1;
            attention.commentList = model.getDataList();
            attention.attentionAdapter.setComments(attention.commentList,isRefresh);
            // Load-more stays on while the page just shown is below the last page. For example,
            // page 2 of 3 keeps it on, and page 3 turns it off.
            if (attention.commentPage < attention.maxPage) {
                attention.listView.enableLoadMore();
            } else {
                attention.listView.setHasMoreData(false);
            }
            attention.commentPage++;
            attention.listView.setLastUpdatedNow();
        }
    }

    @Override
    public void onFail(RetryStringRequest request) {
        attention.listView.setLastUpdatedNow();
    }
}
