/*
 * Load-more callback for the collection list; it calls loadFavorites(false), whereas the
 * pull-to-refresh callback passes true.
 */
package cn.galvizo.ui.eresearch;

import cn.galvizo.ctrl.VRefreshListView;

class CollectLoadMoreListener implements VRefreshListView.OnLoadMoreListener {
    final ERBlockCollectList collectList;
    CollectLoadMoreListener(ERBlockCollectList listBlock) {
        collectList = listBlock;
    }

    @Override
    public void onLoadMore() {
        collectList.loadFavorites(false);
    }
}
