/*
 * Sends a POST that replaces the text of an existing analyst comment and passes the parsed generic
 * API response to the listener. The comment id selects the entry, and the new text is sent under
 * "Comment".
 */
package cn.galvizo.network.http.ystock.eresearch.comment;

import android.content.Context;

import cn.galvizo.AppGlobal;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.ApiResponseModel;

public class UpdateAnalystCommentRequest extends EResearchBaseRequest {
    
    private long commentId;
    /**
     * The new comment text; a null value is handed to add_param as is.
     */
    private String Comment;
   
    public UpdateAnalystCommentRequest(Context context, long commentId, String comment) {
        super(context, "DeleteAnalystCommentRequest");  
        this.commentId = commentId;
        this.Comment = comment;
    }
    
    @Override
    public boolean initParamOnLaunch() {
        set_post(AppGlobal.getEResearchUrl() + "/api/Comment.PutResearcherComment");
        
        add_param("AppId", "10055");
        add_param("commentId", commentId);
        add_param("Comment", Comment);
        return true;
    }
    
    @Override
    public void onStringRequestSuccess() {
        // The parse result reaches the listener even when it is null.
        ApiResponseModel response = (ApiResponseModel) processResponseStr(strResult, ApiResponseModel.class);
        if (onResponseListener != null){
            onResponseListener.onSuccessResponse(response);
        }
    }
}
