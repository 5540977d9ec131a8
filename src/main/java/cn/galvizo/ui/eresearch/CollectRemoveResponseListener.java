/*
 * Completes a favorite deletion by removing the stored favorite from the collection adapter once
 * the server reports success, so the row disappears only after the server confirms.
 */
package cn.galvizo.ui.eresearch;

import cn.galvizo.network.http.ystock.RetryStringRequest;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.ApiResponseModel;
import cn.galvizo.network.parse.UserFavoriteModel;

class CollectRemoveResponseListener implements EResearchBaseRequest.OnResponseListener {
    private final UserFavoriteModel favoriteModel;
    final ERBlockCollectList collectList;
    CollectRemoveResponseListener(ERBlockCollectList listBlock, UserFavoriteModel favModel) {
        collectList = listBlock;
        favoriteModel = favModel;
    }

    @Override
    public void onSuccessResponse(Object obj) {
        ApiResponseModel model = (ApiResponseModel) obj;
        // A null model, an unsuccessful model, or a failed request (onFail is empty) all leave the
        // list unchanged and show no message.
        if (model != null && model.isSuccess()) {
            this.collectList.adapter.removeFavorite(this.favoriteModel);
        }
    }

    @Override
    public void onFail(RetryStringRequest act) {

    }
}
