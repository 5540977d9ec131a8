/*
 * Reacts to the reply after a comment reply is posted. On success it adds the reply text under the
 * target comment in the adapter, selects one row further down, sends a stat update for the
 * comment's owning item and clears the input box. A server rejection shows the server's message,
 * and a transport failure shows a fixed failure text.
 */
package cn.galvizo.ui.eresearch;

import android.widget.Toast;

import cn.galvizo.data.eresearch.ReportCommentModel;
import cn.galvizo.network.http.ystock.RetryStringRequest;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.http.ystock.eresearch.UpdateStatRequest;
import cn.galvizo.network.parse.ApiResponseModel;

/**
 * 提交评论
 */
class CommentSubmitResponseListener implements EResearchBaseRequest.OnResponseListener {

    /**
     * 当前待评论的对象
     */
    private final ReportCommentModel comment;
    /**
     * 评论内容
     */
    private final String content;

    final ERBlockAnalystComment owner;

    CommentSubmitResponseListener(ERBlockAnalystComment _owner, ReportCommentModel comment, String content) {
        owner = _owner;
        this.comment = comment;
        this.content = content;
    }

    @Override
    public void onSuccessResponse(Object response) {
        ApiResponseModel res = (ApiResponseModel) response;
        if (res != null && res.isSuccess()) {
            Toast.makeText(owner.context, "回复成功", 1000).show();
            owner.commentAdapter.addReply(comment, content);
            // Selects the row just below the last visible one, where the added reply can come into
            // view.
            owner.listView.setSelection(owner.listView.getLastVisiblePosition() + 1);
            // The arguments 4 and 1 are passed to UpdateStatRequest as they are, and the request
            // is fired without a response listener.
            new UpdateStatRequest(owner.context, comment.getBelongId(), 4, 1).action();
            if (owner.commentEdit != null) {
                owner.commentEdit.setText("");
            }
        } else {
            // A null reply also reaches this branch, so the message falls back to the fixed text.
            Toast.makeText(owner.context, res != null ? res.getRetMsg() : "回复失败", 1000).show();
        }
    }

    @Override
    public void onFail(RetryStringRequest request) {
        Toast.makeText(owner.context, "回复失败", 1000).show();
    }

}
