package cn.galvizo.ui.eresearch;

import android.widget.Toast;

import cn.galvizo.network.http.ystock.RetryStringRequest;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.ApiResponseModel;

/**
 * Reply to adding or editing a single-stock recommendation: on success the panel closes and the
 * list reloads; otherwise the server's message is shown.
 */
class RecommendAddResponseListener implements EResearchBaseRequest.OnResponseListener {
    final ERBlockMyRecommend block;
    RecommendAddResponseListener(ERBlockMyRecommend block) {
        this.block = block;
    }

    @Override
    public void onSuccessResponse(Object obj) {
        ApiResponseModel response = (ApiResponseModel) obj;
        if (response != null && response.isSuccess()) {
            block.closePopup();
            block.requestSingleStocks();
        } else {
            Toast.makeText(block.context, response != null ? response.getRetMsg() : "添加失败", 1000).show();
        }
    }

    @Override
    public void onFail(RetryStringRequest request) {
        Toast.makeText(block.context, "添加失败", 1000).show();
    }
}
