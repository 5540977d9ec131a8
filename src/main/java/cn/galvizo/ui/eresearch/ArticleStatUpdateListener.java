package cn.galvizo.ui.eresearch;

import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.network.http.ystock.RetryStringRequest;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;

/**
 * Reply to the stat update sent after an article comment: the title button shows one comment more.
 */
class ArticleStatUpdateListener implements EResearchBaseRequest.OnResponseListener {
   final ArticlePublishListener owner;

   ArticleStatUpdateListener(ArticlePublishListener listener) {
       this.owner = listener;
   }

   @Override
   public void onSuccessResponse(Object response) {
       owner.article.commentCountView.setText(new StringBuilder(String.valueOf(owner.article.report.getComments() + 1))
           .append(owner.article.getResources().getString(R.string.comment_num)).toString());
   }

   @Override
   public void onFail(RetryStringRequest error) {
   }
}
