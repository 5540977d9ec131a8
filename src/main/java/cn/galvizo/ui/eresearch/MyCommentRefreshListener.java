/*
 * Pull-to-refresh calls the comment block's loader with true, the reload flag, rather than the
 * false that load-more passes.
 */
package cn.galvizo.ui.eresearch;

import cn.galvizo.ctrl.VRefreshListView;

/**
 * Pull-to-refresh reloads the user's comments from page 1.
 */
class MyCommentRefreshListener implements VRefreshListView.OnRefreshListener {
    final ERBlockMyComment myComment;
    MyCommentRefreshListener(ERBlockMyComment block) {
        myComment = block;
    }

    @Override
    public void onRefresh() {
        myComment.loadComments(true);
    }
}
