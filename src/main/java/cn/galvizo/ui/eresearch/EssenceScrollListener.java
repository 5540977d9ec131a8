/*
 * Receives scroll position updates from the essence list view and ignores them, never reading the
 * owner reference it keeps.
 */
package cn.galvizo.ui.eresearch;

import cn.galvizo.ctrl.VRefreshListView;

class EssenceScrollListener implements VRefreshListView.OnScrollPositionListener {
    final ERBlockAnalystEssence owner;

    EssenceScrollListener(ERBlockAnalystEssence _owner) {
        owner = _owner;
    }

    @Override
    public void onScrollPosition(int position, int totalCount) {
    }

}
