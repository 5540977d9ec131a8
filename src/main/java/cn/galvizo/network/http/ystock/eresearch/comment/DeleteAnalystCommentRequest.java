/*
 * Sends a POST that deletes one analyst comment by id and passes the parsed generic API response
 * to the listener. Only the AppId and the comment id are sent; no user id is attached.
 */
package cn.galvizo.network.http.ystock.eresearch.comment;

import android.content.Context;

import cn.galvizo.AppGlobal;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.ApiResponseModel;

public class DeleteAnalystCommentRequest extends EResearchBaseRequest {
    
    private long commentId;
   
    public DeleteAnalystCommentRequest(Context context, long commentId) {
        super(context, "DeleteAnalystCommentRequest");  
        this.commentId = commentId;
    }
    
    @Override
    public boolean initParamOnLaunch() {
        set_post(AppGlobal.getEResearchUrl() + "/api/Comment.DeleteResearcherComment");
        
        add_param("AppId", "10055");
        add_param("commentId", commentId);
        return true;
    }
    
    @Override
    public void onStringRequestSuccess() {
        // There is no null check, so if parsing yields nothing the listener receives null.
        ApiResponseModel response = (ApiResponseModel) processResponseStr(strResult, ApiResponseModel.class);
        if (onResponseListener != null){
            onResponseListener.onSuccessResponse(response);
        }
    }
}
