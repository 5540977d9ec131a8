package cn.galvizo.ui.eresearch;

import cn.galvizo.network.http.ystock.RetryStringRequest;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.RecommendDetailModel;

/**
 * Reply to one stock sent for a new group: the stock leaves the pending list, and once no stock
 * is pending the group list reloads.
 */
class RecommendDeleteResponseListener implements EResearchBaseRequest.OnResponseListener {
    private final RecommendDetailModel model;
    final ERBlockMyRecommend block;
    RecommendDeleteResponseListener(ERBlockMyRecommend block, RecommendDetailModel model) {
        this.block = block;
        this.model = model;
    }

    @Override
    public void onSuccessResponse(Object obj) {
        done();
    }

    @Override
    public void onFail(RetryStringRequest request) {
        done();
    }

    private void done() {
        block.portfolioDetails.remove(model);
        if (block.portfolioDetails.isEmpty()) {
            block.requestGroups();
        }
    }
}
