/*
 * Shows the outcome of posting a report. A reply marked success toasts success, empties the input
 * box and reloads the reports with the reload flag. A reply not marked success, or a failed
 * request, toasts failure and leaves the typed text in place.
 */
package cn.galvizo.ui.eresearch;

import android.widget.Toast;

import cn.galvizo.network.http.ystock.RetryStringRequest;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.ApiResponseModel;

/**
 * After a successful post the box is cleared and the list reloads from page 1.
 */
class PublishResponseListener implements EResearchBaseRequest.OnResponseListener {
    final ERBlockMyPublish myPublish;
    PublishResponseListener(ERBlockMyPublish block) {
        myPublish = block;
    }

    @Override
    public void onSuccessResponse(Object obj) {
        ApiResponseModel model = (ApiResponseModel) obj;
        if (model.isSuccess()) {
            Toast.makeText(myPublish.context, "发布成功", Toast.LENGTH_SHORT).show();
            myPublish.contentInput.setText("");
            myPublish.loadReports(true);
        } else {
            Toast.makeText(myPublish.context, "发布失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A failed request leaves the input untouched, so the same text can be posted again.
     */
    @Override
    public void onFail(RetryStringRequest request) {
        Toast.makeText(myPublish.context, "发布失败", Toast.LENGTH_SHORT).show();
    }
}
