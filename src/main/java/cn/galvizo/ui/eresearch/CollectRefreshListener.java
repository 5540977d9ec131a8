/*
 * Pull-to-refresh callback for the collection list; it reloads by calling loadFavorites(true),
 * whereas load-more passes false.
 */
package cn.galvizo.ui.eresearch;

import cn.galvizo.ctrl.VRefreshListView;

class CollectRefreshListener implements VRefreshListView.OnRefreshListener {
    final ERBlockCollectList collectList;
    CollectRefreshListener(ERBlockCollectList listBlock) {
        collectList = listBlock;
    }

    @Override
    public void onRefresh() {
        collectList.loadFavorites(true);
    }
}
