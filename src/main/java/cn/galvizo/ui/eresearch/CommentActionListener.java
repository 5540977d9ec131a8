/*
 * Handles a reply request on a report comment. A logged-in user gets the reply popup for that
 * comment. Anyone else is sent to a login block whose back block is the comment block, and that
 * login block's menu bar is hidden.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;

import cn.galvizo.user.UserSession;
import cn.galvizo.data.eresearch.ReportCommentModel;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.v2.adapter.ReportCommentAdapter;

class CommentActionListener implements
		ReportCommentAdapter.ReportReplyListener {

	final ERBlockAnalystComment comment;

	CommentActionListener(ERBlockAnalystComment erBlockAnalystComment) {
		comment = erBlockAnalystComment;
	}

	@Override
	public void onReply(ReportCommentModel r) {

		if (UserSession.getInstance(comment.context).isLoggedIn()) {
			comment.showReplyPopup(r);
		} else {
			ERBlockLogin erBlockLogin = (ERBlockLogin) comment.SwitchBlock(
					R.layout.eresearch_login, R.id.c_block);
			erBlockLogin.m_blockBack = comment;
			comment.AddBlock(erBlockLogin);
			erBlockLogin.getM_MenuBar().setVisibility(View.GONE);
		}
	}
}
