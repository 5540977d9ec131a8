/*
 * Closes the comment block's popup window on click, and does nothing if no popup has been created.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;

class CommentDialogDismissListener implements View.OnClickListener {
	final ERBlockAnalystComment comment;

	CommentDialogDismissListener(ERBlockAnalystComment erBlockAnalystComment) {
		comment = erBlockAnalystComment;
	}

	@Override
	public void onClick(View v) {
		if (comment.popupWindow != null) {
			comment.popupWindow.dismiss();
		}
	}
}
