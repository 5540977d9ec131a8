/*
 * Completes a recommendation delete that RecommendDeleteClickListener started. Any reply that
 * arrives removes the model from the list adapter, which is reached through the parent listener's
 * block. A failed request changes nothing.
 */
package cn.galvizo.ui.eresearch;

import cn.galvizo.network.http.ystock.RetryStringRequest;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.ApiResponseModel;
import cn.galvizo.network.parse.RecommendStockModel;

class RecommendDeleteResponseListener2 implements EResearchBaseRequest.OnResponseListener {

    final RecommendDeleteClickListener parent;
    private final RecommendStockModel model;

    RecommendDeleteResponseListener2(RecommendDeleteClickListener rdcl, RecommendStockModel model) {
        this.parent = rdcl;
        this.model = model;
    }

    @Override
    public void onSuccessResponse(Object dataResponse) {
        ApiResponseModel response = (ApiResponseModel) dataResponse;
        // The reply is cast, but its success flag is not read: reaching onSuccessResponse is
        // enough to remove the row.
        parent.block.recommendAdapter.removeStock(model);
    }

    @Override
    public void onFail(RetryStringRequest request) {
    }

}
