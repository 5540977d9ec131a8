/*
 * Closes the article's comment popup on click. The null check makes a click do nothing when no
 * popup has been created yet.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;

class ArticleDismissClickListener implements View.OnClickListener {
    final ERBlockAnalystArticle article;

    ArticleDismissClickListener(ERBlockAnalystArticle article) {
        this.article = article;
    }
    
    @Override
    public void onClick(View v) {
        if (article.commentPopup != null) {
            article.commentPopup.dismiss();
        }
    }
    
}
