/*
 * Handles the pull-to-refresh callback on the information block's report list by asking the block
 * to reload its reports.
 */
package cn.galvizo.ui.eresearch;

import cn.galvizo.ctrl.VRefreshListView;

/**
 * 信息
 *
 */
class InformationLoadMoreListener implements VRefreshListView.OnRefreshListener {

    final ERBlockAnalystInformation owner;

    InformationLoadMoreListener(ERBlockAnalystInformation _owner) {
        owner = _owner;
    }

    @Override
    public void onRefresh() {
        owner.reloadReports();
    }
}
