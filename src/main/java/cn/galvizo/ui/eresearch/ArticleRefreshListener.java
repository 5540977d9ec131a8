/*
 * Forwards the list view's load-more callback to the owning article block, which then loads its
 * next batch of related reports.
 */
package cn.galvizo.ui.eresearch;

import cn.galvizo.ctrl.VRefreshListView;

/**
 * 领读
 */
class ArticleRefreshListener implements VRefreshListView.OnLoadMoreListener {

    final ERBlockAnalystArticle owner;

    ArticleRefreshListener(ERBlockAnalystArticle _owner) {
        owner = _owner;
    }

    @Override
    public void onLoadMore() {
        owner.loadRelatedReports(false);
    }
}
