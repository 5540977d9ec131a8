/*
 * Hides the article's popupView and then opens the comment popup. ArticlePopupDismissListener
 * makes popupView visible again when a popup is dismissed.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;

class ArticlePopupCloseClickListener implements View.OnClickListener {
    final ERBlockAnalystArticle article;

    ArticlePopupCloseClickListener(ERBlockAnalystArticle article) {
        this.article = article;
    }


    @Override
    public void onClick(View v) {
        article.popupView.setVisibility(View.GONE);
        article.showCommentPopup();
    }
}
