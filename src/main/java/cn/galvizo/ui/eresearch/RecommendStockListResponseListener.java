/*
 * Takes the single-stocks reply, closes the progress display, stores the list on the block and
 * gives it to the shared recommend adapter. A failed request only closes the progress display.
 */
package cn.galvizo.ui.eresearch;

import cn.galvizo.network.http.ystock.RetryStringRequest;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.RecommendStockModel;

import java.util.List;

/**
 * Shows the user's recommended single stocks in the list.
 */
class RecommendStockListResponseListener implements EResearchBaseRequest.OnResponseListener {
    final ERBlockMyRecommend block;
    RecommendStockListResponseListener(ERBlockMyRecommend block) {
        this.block = block;
    }

    @Override
    public void onSuccessResponse(Object obj) {
        block.dismissProgress();
        block.singleStocks = (List<RecommendStockModel>) obj;
        // The adapter is shared with the groups view, so this replaces any groups it was showing.
        block.recommendAdapter.setStocks(block.singleStocks);
        block.recommendAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFail(RetryStringRequest request) {
        block.dismissProgress();
    }
}
