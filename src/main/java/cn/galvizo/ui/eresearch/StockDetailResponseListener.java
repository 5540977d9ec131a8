/*
 * Stores the fetched RecommendStockModel as the block's selectedGroup and has the block display it
 * through showGroup. The result is cast without a null check, so a null result is also passed on,
 * and a failed request is ignored.
 */
package cn.galvizo.ui.eresearch;

import cn.galvizo.network.http.ystock.RetryStringRequest;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.RecommendStockModel;

class StockDetailResponseListener implements EResearchBaseRequest.OnResponseListener {
    final ERBlockDetailStockGroupInfo stockGroupInfo;
    StockDetailResponseListener(ERBlockDetailStockGroupInfo groupInfo) {
        stockGroupInfo = groupInfo;
    }

    @Override
    public void onSuccessResponse(Object obj) {
        stockGroupInfo.selectedGroup = (RecommendStockModel) obj;
        stockGroupInfo.showGroup(stockGroupInfo.selectedGroup);
    }

    @Override
    public void onFail(RetryStringRequest act) {

    }
}
