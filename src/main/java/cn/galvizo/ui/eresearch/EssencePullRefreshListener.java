/*
 * Handles load-more on the essence list: resets the block's orientation state to portrait, clears
 * the global isLaunched flag, then requests the next page.
 */
package cn.galvizo.ui.eresearch;

import cn.galvizo.AppGlobal;
import cn.galvizo.ctrl.VRefreshListView;

/**
 * 精华分析师列表
 */
class EssencePullRefreshListener implements VRefreshListView.OnLoadMoreListener {
    final ERBlockAnalystEssence owner;

    EssencePullRefreshListener(ERBlockAnalystEssence _owner) {
        owner = _owner;
    }

    @Override
    public void onLoadMore() {
        owner.orientationStateResetToPort();
        AppGlobal.isLaunched = false;
        owner.loadNextPage();
    }
}
