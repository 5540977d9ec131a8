/*
 * Finishes adding a stock to the group once the server accepts it. The new row takes its id from
 * the response message, and the group's recommend and researcher ids are copied onto the model.
 * The row is then added to the detail adapter, mirrored into the popup adapter and counted in
 * stockNumsText, and the add popup is hidden. An unsuccessful or failed request changes nothing.
 */
package cn.galvizo.ui.eresearch;

import cn.galvizo.network.http.ystock.RetryStringRequest;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.ApiResponseModel;
import cn.galvizo.network.parse.RecommendDetailModel;

class StockAddResponseListener implements EResearchBaseRequest.OnResponseListener {
    private final RecommendDetailModel detailModel;
    final ERBlockDetailStockGroupInfo stockGroupInfo;
    StockAddResponseListener(ERBlockDetailStockGroupInfo groupInfo, RecommendDetailModel model) {
        stockGroupInfo = groupInfo;
        detailModel = model;
    }

    @Override
    public void onSuccessResponse(Object obj) {
        ApiResponseModel response = (ApiResponseModel) obj;
        if (response != null && response.isSuccess()) {
            // The server answers the new stock's id; with the group's ids the row can be edited and deleted.
            detailModel.setId(Integer.parseInt(response.getMessage()));
            detailModel.setRecommendId(stockGroupInfo.recommendGroup.getId());
            detailModel.setResearcherId(stockGroupInfo.recommendGroup.getResearcherId());
            stockGroupInfo.detailAdapter.addStock(detailModel);
            // The popup adapter receives the detail adapter's list after addStock, so both show
            // the same rows.
            stockGroupInfo.popupAdapter.setStockGroups(stockGroupInfo.detailAdapter.getStockGroups());
            stockGroupInfo.stockNumsText.setText(stockGroupInfo.detailAdapter.getStockGroups().size() + "");
            stockGroupInfo.hidePopup();
        }
    }

    @Override
    public void onFail(RetryStringRequest act) {

    }
}
