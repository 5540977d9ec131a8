/*
 * Reports the outcome of a favorite request with a toast: a success message when the server
 * confirms, the server's retMsg when it answers unsuccessfully, and a generic failure message when
 * the result is null. A failed request (onFail is empty) shows nothing.
 */
package cn.galvizo.ui.eresearch;

import android.widget.Toast;

import cn.galvizo.network.http.ystock.RetryStringRequest;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.ApiResponseModel;

class StockFavoriteResponseListener implements EResearchBaseRequest.OnResponseListener {
    final ERBlockDetailStockGroupInfo stockGroupInfo;
    StockFavoriteResponseListener(ERBlockDetailStockGroupInfo groupInfo) {
        stockGroupInfo = groupInfo;
    }

    @Override
    public void onSuccessResponse(Object obj) {
        ApiResponseModel favoriteResponse = (ApiResponseModel) obj;
        if (favoriteResponse != null && favoriteResponse.isSuccess()) {
            Toast.makeText(stockGroupInfo.context, "收藏成功", 1000).show();
        } else if (favoriteResponse != null) {
            Toast.makeText(stockGroupInfo.context, favoriteResponse.getRetMsg(), 500).show();
        } else {
            Toast.makeText(stockGroupInfo.context,"收藏失败", 500).show();
        }
    }

    @Override
    public void onFail(RetryStringRequest act) {

    }
}
