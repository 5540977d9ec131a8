package cn.galvizo.ui.eresearch;

import cn.galvizo.ctrl.VRefreshListView;

/**
 * Load-more asks for the next page of the user's published reports.
 */
class PublishLoadMoreListener implements VRefreshListView.OnLoadMoreListener {
    final ERBlockMyPublish myPublish;
    PublishLoadMoreListener(ERBlockMyPublish block) {
        myPublish = block;
    }

    @Override
    public void onLoadMore() {
        myPublish.loadReports(false);
    }
}
