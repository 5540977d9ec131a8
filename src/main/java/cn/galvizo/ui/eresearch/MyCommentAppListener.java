package cn.galvizo.ui.eresearch;

import cn.galvizo.network.parse.ResearcherCommentApp;
import cn.galvizo.v2.adapter.ResearcherCommentAdapter;

/**
 * Row actions of the user's own comments: delete asks for confirmation; own comments get no reply.
 */
class MyCommentAppListener implements ResearcherCommentAdapter.CommentActionListener {
    final ERBlockMyComment myComment;
    MyCommentAppListener(ERBlockMyComment block) {
        myComment = block;
    }

    @Override
    public void onReply(ResearcherCommentApp comment) {
    }

    @Override
    public void onDelete(ResearcherCommentApp comment) {
        myComment.confirmDelete(comment);
    }
}
