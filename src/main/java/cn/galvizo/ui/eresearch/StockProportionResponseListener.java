/*
 * Applies a proportion change once the server replies. On success the proposed value is written
 * into the row model and the detail adapter updates that row, so the list changes only after the
 * server accepts it. An unsuccessful reply shows the server's retMsg; a null reply or a failed
 * request leaves the row unchanged without a message.
 */
package cn.galvizo.ui.eresearch;

import android.widget.Toast;

import cn.galvizo.network.http.ystock.RetryStringRequest;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.ApiResponseModel;
import cn.galvizo.network.parse.RecommendDetailModel;

class StockProportionResponseListener implements EResearchBaseRequest.OnResponseListener {
    private final RecommendDetailModel detailModel;
    private final float proportion;
    final ERBlockDetailStockGroupInfo stockGroupInfo;
    StockProportionResponseListener(ERBlockDetailStockGroupInfo groupInfo, RecommendDetailModel model, float value) {
        stockGroupInfo = groupInfo;
        detailModel = model;
        proportion = value;
    }

    @Override
    public void onSuccessResponse(Object obj) {
        ApiResponseModel response = (ApiResponseModel) obj;
        if (response != null) {
            if (response.isSuccess()) {
                // The value used is the one captured at construction, not re-read from the dialog,
                // so a confirmed 25.5 is stored even if the input has changed since.
                detailModel.setProportion(proportion);
                stockGroupInfo.detailAdapter.updateStock(detailModel);
            } else {
                Toast.makeText(stockGroupInfo.context, response.getRetMsg(), 1000).show();
            }
        }
    }

    @Override
    public void onFail(RetryStringRequest act) {

    }
}
