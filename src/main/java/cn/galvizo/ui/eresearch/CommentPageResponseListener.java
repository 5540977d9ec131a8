/*
 * Receives one page of report comments, updates the comment block's page count, comment list and
 * adapter, then decides whether the list may load more. The append flag chosen at construction is
 * passed to the adapter to say whether the page extends or replaces the rows.
 */
package cn.galvizo.ui.eresearch;

import cn.galvizo.data.eresearch.ReportCommentResponse;
import cn.galvizo.network.http.ystock.RetryStringRequest;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;

/**
 * 评论列表
 */
class CommentPageResponseListener implements EResearchBaseRequest.OnResponseListener {

    /**
     * 是否是加载下一页
     */
    private final boolean append;

    final ERBlockAnalystComment owner;

    CommentPageResponseListener(ERBlockAnalystComment _owner, boolean append) {
        owner = _owner;
        this.append = append;
    }

    @Override
    public void onSuccessResponse(Object response) {
        ReportCommentResponse res = (ReportCommentResponse) response;
        // The page count rounds up. With pageSize 10, a total of 25 gives 25/10+1 = 3, a total of
        // 20 gives exactly 2, and a total of 0 falls to the second branch and gives 1.
        if (res != null) {
            //计算总页数
            owner.pageCount = (res.getTotalCount() % owner.pageSize == 0 && res.getTotalCount() != 0) ? res.getTotalCount() / owner.pageSize
                    : res.getTotalCount() / owner.pageSize + 1;
            owner.comments = res.getDataList();//评论列表
            owner.commentAdapter.setComments(owner.comments, append);
            // pageIndex is compared before it is advanced, so the check uses the index of the page
            // just received.
            if (owner.pageIndex < owner.pageCount) {
                owner.listView.enableLoadMore();
            } else {
                owner.listView.setHasMoreData(false);
            }
            owner.pageIndex++;
        }
        owner.listView.setLastUpdatedNow();
    }

    @Override
    public void onFail(RetryStringRequest request) {
        // A failure leaves pageIndex, pageCount and comments untouched and only stamps the update
        // time.
        owner.listView.setLastUpdatedNow();
    }

}
