/*
 * Handles one page of the user's comments. It works out the page count from the total, gives the
 * page to the adapter, and then either enables load-more or marks the list finished. The block's
 * currentPage moves on only when the reply is non-null.
 */
package cn.galvizo.ui.eresearch;

import cn.galvizo.network.http.ystock.RetryStringRequest;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.response.CommonApiContent;

/**
 * Applies one page of the user's comments and decides whether more pages can be loaded.
 */
class MyCommentListResponseListener implements EResearchBaseRequest.OnResponseListener {
    private final boolean isReload;
    final ERBlockMyComment myComment;
    MyCommentListResponseListener(ERBlockMyComment block, boolean isReload) {
        myComment = block;
        this.isReload = isReload;
    }

    @Override
    public void onSuccessResponse(Object result) {
        CommonApiContent model = (CommonApiContent) result;
        if (model != null) {
            // Ceiling division: 45 comments with pageSize 20 gives 2 full pages plus one partial
            // page, so 3 pages. A total of 40 gives exactly 2.
            myComment.totalPages = model.getTotalCount() % myComment.pageSize == 0 ? model.getTotalCount() / myComment.pageSize
                    : model.getTotalCount() / myComment.pageSize + 1;
            myComment.commentList = model.getDataList();
            myComment.commentAdapter.setComments(myComment.commentList, isReload);
            // The check runs before currentPage is incremented. With currentPage 2 of 3, load-more
            // stays on; at 3 of 3 the list is marked as having no more data.
            if (myComment.currentPage < myComment.totalPages) {
                myComment.commentListView.enableLoadMore();
            } else {
                myComment.commentListView.setHasMoreData(false);
            }
            myComment.currentPage++;
        }
        myComment.commentListView.setLastUpdatedNow();
    }

    @Override
    public void onFail(RetryStringRequest request) {
        myComment.commentListView.setLastUpdatedNow();
    }
}
