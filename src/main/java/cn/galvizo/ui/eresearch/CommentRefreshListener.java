/*
 * Handles the comment list's load-more callback. It resets the orientation to portrait first, then
 * loads the next batch of comments.
 */
package cn.galvizo.ui.eresearch;

import cn.galvizo.ctrl.VRefreshListView;

class CommentRefreshListener implements VRefreshListView.OnLoadMoreListener {
	final ERBlockAnalystComment comment;

	CommentRefreshListener(ERBlockAnalystComment erBlockAnalystComment) {
		comment = erBlockAnalystComment;
	}

	@Override
	public void onLoadMore() {
		comment.orientationStateResetToPort();
		comment.loadMoreComments();
	}
}
