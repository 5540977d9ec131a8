/*
 * Handles the pull-to-refresh callback of the essence list by having the owning block reset its
 * state and load again.
 */
package cn.galvizo.ui.eresearch;

import cn.galvizo.ctrl.VRefreshListView;

/**
 * 精华
 */
class EssenceLoadMoreListener implements VRefreshListView.OnRefreshListener {

    final ERBlockAnalystEssence owner;

    EssenceLoadMoreListener(ERBlockAnalystEssence _owner) {
        owner = _owner;
    }

    @Override
    public void onRefresh() {
        owner.resetAndLoad();
    }
}
