package cn.galvizo.ui.eresearch;

import cn.galvizo.ctrl.VRefreshListView;

/**
 * Pull-to-refresh on the fans list reloads the whole list; there is no paging here.
 */
class FansListRefreshListener implements VRefreshListView.OnRefreshListener {
    final ERBlockFansList fansBlock;
    FansListRefreshListener(ERBlockFansList listBlock) {
        fansBlock = listBlock;
    }

    @Override
    public void onRefresh() {
        fansBlock.requestFans();
    }
}
