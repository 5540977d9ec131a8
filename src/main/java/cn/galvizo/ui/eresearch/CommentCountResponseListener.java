/*
 * Updates the comment button label of the report block after a published comment's stat update
 * succeeds.
 */
package cn.galvizo.ui.eresearch;

import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.network.http.ystock.RetryStringRequest;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;

class CommentCountResponseListener implements EResearchBaseRequest.OnResponseListener {
   final PublishCommentResponseListener owner;

   CommentCountResponseListener(PublishCommentResponseListener listener) {
       this.owner = listener;
   }

   @Override
   public void onSuccessResponse(Object response) {
       // The new count comes from the report's cached comment count plus one, not from the
       // response: 4 cached comments show "5" followed by the comment_num string.
       owner.owner.rightButton.setText(new StringBuilder(String.valueOf(owner.owner.report.getComments() + 1))
           .append(owner.owner.getResources().getString(R.string.comment_num)).toString());
   }

   @Override
   public void onFail(RetryStringRequest error) {
   }
}
