/*
 * Connects the researcher comment adapter's actions to the attention block. A reply request opens
 * the attention block's reply popup for that comment.
 */
package cn.galvizo.ui.eresearch;

import cn.galvizo.network.parse.ResearcherCommentApp;
import cn.galvizo.v2.adapter.ResearcherCommentAdapter;

class AttentionCommentListener implements ResearcherCommentAdapter.CommentActionListener {
    final ERBlockAnalystAttention attention;

    AttentionCommentListener(ERBlockAnalystAttention attention) {
        this.attention = attention;
    }

    /**
     * A delete request is accepted but has no effect here.
     */
    @Override
    public void onDelete(ResearcherCommentApp comment) {
    }

    @Override
    public void onReply(ResearcherCommentApp comment) {
        attention.showReplyPopup(comment);
    }
}
