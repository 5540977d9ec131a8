/*
 * Takes the groups reply, closes the progress display, stores the list on the block as its group
 * list and gives it to the shared recommend adapter. A failed request only closes the progress
 * display.
 */
package cn.galvizo.ui.eresearch;

import cn.galvizo.network.http.ystock.RetryStringRequest;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.RecommendStockModel;

import java.util.List;

/**
 * Shows the user's recommended stock groups in the list.
 */
class RecommendGroupListResponseListener implements EResearchBaseRequest.OnResponseListener {
    final ERBlockMyRecommend block;
    RecommendGroupListResponseListener(ERBlockMyRecommend block) {
        this.block = block;
    }

    @Override
    public void onSuccessResponse(Object obj) {
        block.dismissProgress();
        block.groupStocks = (List<RecommendStockModel>) obj;
        // The same adapter also shows single stocks, so this replaces whatever the list showed
        // before.
        block.recommendAdapter.setStocks(block.groupStocks);
        block.recommendAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFail(RetryStringRequest request) {
        block.dismissProgress();
    }
}
