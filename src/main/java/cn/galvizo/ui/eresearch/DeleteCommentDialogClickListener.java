package cn.galvizo.ui.eresearch;

import android.content.DialogInterface;

import cn.galvizo.network.parse.ResearcherCommentApp;

/**
 * The confirm button of the delete dialog deletes the comment captured when the dialog was built.
 */
class DeleteCommentDialogClickListener implements DialogInterface.OnClickListener {
    private final ResearcherCommentApp comment;
    final ERBlockMyComment myComment;
    DeleteCommentDialogClickListener(ERBlockMyComment block, ResearcherCommentApp comment) {
        myComment = block;
        this.comment = comment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        myComment.deleteComment(comment);
    }
}
