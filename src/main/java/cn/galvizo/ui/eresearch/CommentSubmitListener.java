/*
 * Sends the text typed in the comment block's edit box as a reply to the comment model given at
 * construction. Empty text is not sent; a toast is shown instead.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;
import android.widget.Toast;

import cn.galvizo.data.eresearch.ReportCommentModel;

class CommentSubmitListener implements View.OnClickListener {

	final ERBlockAnalystComment comment;
	private final ReportCommentModel model;

	CommentSubmitListener(ERBlockAnalystComment erBlockAnalystComment,
			ReportCommentModel model) {
		comment = erBlockAnalystComment;
		// This is the comment being replied to, fixed for the life of this listener.
		this.model = model;
	}

	@Override
	public void onClick(View v) {
		String replyContent = comment.commentEdit.getText().toString();
		if (replyContent != null && !"".equals(replyContent)) {
			comment.replyToComment(model, replyContent);
		} else {
			Toast.makeText(comment.context, "发布内容不能为空", 1000).show();
		}
	}
}
