package cn.galvizo.ui.eresearch;

import cn.galvizo.ctrl.VRefreshListView;

/**
 * Load-more asks for the next page of the user's comments.
 */
class MyCommentLoadMoreListener implements VRefreshListView.OnLoadMoreListener {
    final ERBlockMyComment myComment;
    MyCommentLoadMoreListener(ERBlockMyComment block) {
        myComment = block;
    }

    @Override
    public void onLoadMore() {
        myComment.loadComments(false);
    }
}
