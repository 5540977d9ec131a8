/*
 * Shows the article's popupView again when a popup window closes. This undoes the hide that
 * ArticlePopupCloseClickListener does before it opens the comment popup.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;
import android.widget.PopupWindow;

class ArticlePopupDismissListener implements PopupWindow.OnDismissListener {
    final ERBlockAnalystArticle article;

    ArticlePopupDismissListener(ERBlockAnalystArticle article) {
        this.article = article;
    }


    @Override
    public void onDismiss() {
        article.popupView.setVisibility(View.VISIBLE);
    }
}
