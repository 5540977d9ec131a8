package cn.galvizo.ui.eresearch;

import cn.galvizo.ctrl.VRefreshListView;

/**
 * Pull-to-refresh reloads the user's published reports from page 1.
 */
class PublishRefreshListener implements VRefreshListView.OnRefreshListener {
    final ERBlockMyPublish myPublish;
    PublishRefreshListener(ERBlockMyPublish block) {
        myPublish = block;
    }

    @Override
    public void onRefresh() {
        myPublish.loadReports(true);
    }
}
