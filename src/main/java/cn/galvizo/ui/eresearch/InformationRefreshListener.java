/*
 * Handles the load-more callback on the information block's report list by resetting the
 * orientation state to portrait, then asking the block to load more reports.
 */
package cn.galvizo.ui.eresearch;

import cn.galvizo.ctrl.VRefreshListView;

/**
 * 信息分析师列表
 */
class InformationRefreshListener implements VRefreshListView.OnLoadMoreListener {

    final ERBlockAnalystInformation owner;

    InformationRefreshListener(ERBlockAnalystInformation _owner) {
        owner = _owner;
    }

    @Override
    public void onLoadMore() {
        owner.orientationStateResetToPort();
        owner.loadMoreReports();
    }
}
