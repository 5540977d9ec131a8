/*
 * Applies the server's answer to a stock deletion. On success it shows a confirmation toast,
 * removes the stored row from the detail adapter and writes the new row count into stockNumsText.
 * An unsuccessful response shows the server's retMsg instead.
 */
package cn.galvizo.ui.eresearch;

import android.widget.Toast;

import cn.galvizo.network.http.ystock.RetryStringRequest;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.ApiResponseModel;
import cn.galvizo.network.parse.RecommendDetailModel;

class StockDeleteResponseListener implements EResearchBaseRequest.OnResponseListener {
    private final RecommendDetailModel detailModel;
    final ERBlockDetailStockGroupInfo stockGroupInfo;
    StockDeleteResponseListener(ERBlockDetailStockGroupInfo groupInfo, RecommendDetailModel model) {
        stockGroupInfo = groupInfo;
        detailModel = model;
    }

    @Override
    public void onSuccessResponse(Object obj) {
        ApiResponseModel response = (ApiResponseModel) obj;
        // A null response and a failed request (onFail is empty) give no feedback and leave the
        // row in place.
        if (response != null) {
            if (response.isSuccess()) {
                Toast.makeText(stockGroupInfo.context, "删除成功", 1000).show();
                stockGroupInfo.detailAdapter.removeStock(this.detailModel);
                // The count is read from the adapter after the removal, so 5 rows become "4".
                stockGroupInfo.stockNumsText.setText(stockGroupInfo.detailAdapter.getStockGroups().size() + "");
            } else {
                Toast.makeText(stockGroupInfo.context, response.getRetMsg(), 1000).show();
            }
        }
    }

    @Override
    public void onFail(RetryStringRequest act) {

    }
}
