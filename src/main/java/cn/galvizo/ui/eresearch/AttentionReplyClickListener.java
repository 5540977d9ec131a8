/*
 * Send button of a reply. The comment being answered is fixed when the listener is built. On click
 * it reads the attention block's input and calls sendReply with that comment and the text. Empty
 * input only shows a toast saying the content is empty.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;
import android.widget.Toast;

import cn.galvizo.network.parse.ResearcherCommentApp;

class AttentionReplyClickListener implements View.OnClickListener {
    final ERBlockAnalystAttention attention;
    private final ResearcherCommentApp app;

    AttentionReplyClickListener(ERBlockAnalystAttention attention, final ResearcherCommentApp app) {
        this.attention = attention;
        this.app = app;
    }

    @Override
    public void onClick(View v) {
        String content = attention.commentInput.getText().toString();
        if (content != null && !"".equals(content)) {
            attention.sendReply(app, content);
        } else {
            Toast.makeText(attention.context, "发布内容不能为空", 1000).show();
        }
    }
}
