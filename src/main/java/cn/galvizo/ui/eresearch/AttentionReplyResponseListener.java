/*
 * Handles the server's answer to a reply on a researcher comment. On success it sends a stat
 * update for the comment's belong id and shows a success toast. It then adds the reply text under
 * that comment in the attention adapter, scrolls the list to the top, and clears the input.
 * Otherwise it shows a failure message.
 */
package cn.galvizo.ui.eresearch;

import android.widget.Toast;

import cn.galvizo.network.http.ystock.RetryStringRequest;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.http.ystock.eresearch.UpdateStatRequest;
import cn.galvizo.network.parse.ApiResponseModel;
import cn.galvizo.network.parse.ResearcherCommentApp;

class AttentionReplyResponseListener implements
        EResearchBaseRequest.OnResponseListener {
    final ERBlockAnalystAttention attention;
    private final ResearcherCommentApp app;
    private final String replyText;

    AttentionReplyResponseListener(ERBlockAnalystAttention attention, final ResearcherCommentApp app, String replyText) {
        this.attention = attention;
        this.app = app;
        this.replyText = replyText;
    }

    @Override
    public void onSuccessResponse(Object result) {
        ApiResponseModel apiResponseModel = (ApiResponseModel) result;
        // Success needs both a non-null model and isSuccess being true. Anything else takes the
        // failure branch.
        if (apiResponseModel != null && apiResponseModel.isSuccess()) {
            //回复评论统计
            new UpdateStatRequest(attention.context, app.getBelongId(), 4, 1).action();
            Toast.makeText(attention.context, "回复成功", 1000).show();
            attention.attentionAdapter.addComment(app, replyText);
            attention.listView.setSelection(0);
            // The input may be gone by the time the response arrives, so it is cleared only when
            // present.
            if (attention.commentInput != null) {
                attention.commentInput.setText("");
            }
        } else {
            // A null model falls back to the fixed failure text. A non-null model that reports
            // failure shows the server's retMsg.
            Toast.makeText(attention.context, apiResponseModel != null ? apiResponseModel.getRetMsg() : "回复失败", 1000).show();
        }
    }

    @Override
    public void onFail(RetryStringRequest request) {
        // A request that fails outright always shows the fixed failure text.
        Toast.makeText(attention.context, "回复失败", 1000).show();
    }
}
