/*
 * Handles the article's comment send button. It reads the comment input and passes non-empty text
 * to the article's sendComment. Empty input only raises a toast saying the content is empty.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;
import android.widget.Toast;

class ArticleCommentSendClickListener implements View.OnClickListener {
    final ERBlockAnalystArticle article;

    ArticleCommentSendClickListener(ERBlockAnalystArticle article) {
        this.article = article;
    }

    @Override
    public void onClick(View v) {
        String content = article.commentInput.getText().toString();
        if (content != null && !"".equals(content)) {
            // Focus is taken off the edit field before the send starts.
            article.commentEdit.setFocusable(false);
            article.sendComment(content);
        } else {
            Toast.makeText(article.context, "发布内容不能为空", 1000).show();
        }
    }
}
