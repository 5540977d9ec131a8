/*
 * Answers the delete request for one comment of the block. Success removes that comment from the
 * block's adapter, while a rejected reply or a failed request shows the same short toast and
 * leaves the list as it was.
 */
package cn.galvizo.ui.eresearch;

import android.widget.Toast;

import cn.galvizo.network.http.ystock.RetryStringRequest;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.ApiResponseModel;
import cn.galvizo.network.parse.ResearcherCommentApp;

/**
 * Removes the comment from the list only after the server reports success.
 */
class DeleteCommentResponseListener implements EResearchBaseRequest.OnResponseListener {
    private final ResearcherCommentApp comment;
    final ERBlockMyComment myComment;
    DeleteCommentResponseListener(ERBlockMyComment block, ResearcherCommentApp comment) {
        myComment = block;
        this.comment = comment;
    }

    @Override
    public void onSuccessResponse(Object obj) {
        // A null reply is treated as a failure, like one whose model reports no success.
        ApiResponseModel model = (ApiResponseModel) obj;
        if (model != null && model.isSuccess()) {
            myComment.commentAdapter.removeComment(comment);
        } else {
            Toast.makeText(myComment.context, "删除失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFail(RetryStringRequest request) {
        Toast.makeText(myComment.context, "删除失败", Toast.LENGTH_SHORT).show();
    }
}
