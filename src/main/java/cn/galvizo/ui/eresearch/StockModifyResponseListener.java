/*
 * Reports the result of a group modification with a toast: a success message if the server accepts
 * it, otherwise the server's retMsg. A null response or a failed request shows nothing, and no
 * local data is changed here.
 */
package cn.galvizo.ui.eresearch;

import android.widget.Toast;

import cn.galvizo.network.http.ystock.RetryStringRequest;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.ApiResponseModel;

class StockModifyResponseListener implements EResearchBaseRequest.OnResponseListener {
    final ERBlockDetailStockGroupInfo stockGroupInfo;
    StockModifyResponseListener(ERBlockDetailStockGroupInfo groupInfo) {
        stockGroupInfo = groupInfo;
    }

    @Override
    public void onSuccessResponse(Object obj) {
        ApiResponseModel response = (ApiResponseModel) obj;
        if (response != null) {
            if (response.isSuccess()) {
                Toast.makeText(stockGroupInfo.context, "修改成功", 1000).show();
            } else {
                Toast.makeText(stockGroupInfo.context, response.getRetMsg(), 1000).show();
            }
        }
    }

    @Override
    public void onFail(RetryStringRequest act) {

    }
}
