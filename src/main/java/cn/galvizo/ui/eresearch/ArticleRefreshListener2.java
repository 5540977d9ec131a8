/*
 * Refresh callback for a VRefreshListView. It reloads the article's related reports by calling
 * loadRelatedReports with true as its flag.
 */
package cn.galvizo.ui.eresearch;

import cn.galvizo.ctrl.VRefreshListView;

class ArticleRefreshListener2 implements VRefreshListView.OnRefreshListener {
    final ERBlockAnalystArticle article;
    ArticleRefreshListener2(ERBlockAnalystArticle article) {
        this.article = article;
    }
    @Override
    public void onRefresh() {
        article.loadRelatedReports(true);
    }
}
