/*
 * Handles the reply to publishing a comment on a report. On success it closes the comment popup
 * and sends a stat update whose reply is handled by CommentCountResponseListener.
 */
package cn.galvizo.ui.eresearch;

import android.widget.Toast;

import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.http.ystock.eresearch.UpdateStatRequest;
import cn.galvizo.network.http.ystock.RetryStringRequest;
import cn.galvizo.network.parse.ApiResponseModel;

class PublishCommentResponseListener implements EResearchBaseRequest.OnResponseListener {
   final ERBlockAnalystReport owner;

   PublishCommentResponseListener(ERBlockAnalystReport report) {
       this.owner = report;
   }

   @Override
   public void onSuccessResponse(Object response) {
       ApiResponseModel responseModel = (ApiResponseModel)response;
       // A null or unsuccessful reply shows the failure toast and returns early, so the popup
       // stays open with the typed text for another try.
       if ((responseModel == null) || !responseModel.isSuccess()) {
           Toast.makeText(owner.context, "发布失败", 1000).show();
           return;
       }
       Toast.makeText(owner.context, "发布成功", 1000).show();
       // The popup may not exist when the reply arrives, hence the null check.
       if (owner.commentPopup != null) {
           owner.commentPopup.dismiss();
       }
       // owner.report must be non-null here, because its id is read without a check.
       UpdateStatRequest request = new UpdateStatRequest(owner.context, owner.report.getId(), 4, 1);
       // The chained listener is given this object so it can reach the report block through owner.
       request.setOnResponseListener(new CommentCountResponseListener(this));
       request.action();
   }

   @Override
   public void onFail(RetryStringRequest error) {
       Toast.makeText(owner.context, "发布失败", 1000).show();
   }
}
