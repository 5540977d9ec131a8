/*
 * Forwards the comment list's pull-to-refresh callback to the comment block so it reloads its
 * comments.
 */
package cn.galvizo.ui.eresearch;

import cn.galvizo.ctrl.VRefreshListView;

class CommentLoadMoreListener implements VRefreshListView.OnRefreshListener {
	final ERBlockAnalystComment comment;

	CommentLoadMoreListener(ERBlockAnalystComment erBlockAnalystComment) {
		comment = erBlockAnalystComment;
	}

	@Override
	public void onRefresh() {
		comment.reloadComments();
	}
}
