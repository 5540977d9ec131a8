/*
 * Handles the server reply to the article block's publish request. On a successful
 * ApiResponseModel it shows a success toast, dismisses the block's comment popup if one is set,
 * and sends an UpdateStatRequest for the block's report, whose reply goes to
 * ArticleStatUpdateListener. A null or unsuccessful model, or a failed request, only shows a
 * failure toast.
 */
package cn.galvizo.ui.eresearch;

import android.widget.Toast;

import cn.galvizo.network.http.ystock.RetryStringRequest;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.http.ystock.eresearch.UpdateStatRequest;
import cn.galvizo.network.parse.ApiResponseModel;

class ArticlePublishListener implements EResearchBaseRequest.OnResponseListener {
    final ERBlockAnalystArticle article;
    ArticlePublishListener(ERBlockAnalystArticle articleBlock) {
        article = articleBlock;
    }

    @Override
    public void onSuccessResponse(Object obj) {
        ApiResponseModel model = (ApiResponseModel) obj;
        if (model != null && model.isSuccess()) {
            Toast.makeText(article.context, "发布成功", 1000).show();
            // commentPopup may be null, so it is dismissed only when present.
            if (article.commentPopup != null) {
                article.commentPopup.dismiss();
            }
            // The stat update is chained only after a confirmed success, so a rejected publish
            // never sends it; it is keyed by the report id held by the article block.
            UpdateStatRequest request = new UpdateStatRequest(article.context, this.article.report.getId(), 4, 1);
            request.setOnResponseListener(new ArticleStatUpdateListener(this));
            request.action();
        }
        else {
            Toast.makeText(article.context, "发布失败", 1000).show();
        }
    }

    @Override
    public void onFail(RetryStringRequest act) {
        Toast.makeText(article.context, "发布失败", 1000).show();
    }

}
