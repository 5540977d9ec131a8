/*
 * Sends a POST that removes one report from the current user's favorites and passes the parsed
 * generic API response to the listener. The user id is read from the session when the request is
 * built, so the id sent is the one current at construction, not at launch.
 */
package cn.galvizo.network.http.ystock.eresearch.collect;

import android.content.Context;

import cn.galvizo.AppGlobal;
import cn.galvizo.user.UserSession;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.ApiResponseModel;

/**
 * 
 * 取消收藏研报请求
 */
public class DeleteFaveriteReportRequest extends EResearchBaseRequest {
    
    private long userId;
    /**
     * Id of the favorite report entry to remove, sent as the "Id" parameter.
     */
    private long Id;
   
    public DeleteFaveriteReportRequest(Context context, long id) {
        super(context, "DeleteAnalystCommentRequest");  
        userId = UserSession.getInstance(context).getUserId();
        Id = id;
    }
       
    @Override
    public boolean initParamOnLaunch() {
        set_post(AppGlobal.getEResearchUrl() + "/api/Report.DeleteUserFavoriteReport");
        
        add_param("AppId", "10055");
        add_param("userId", userId);
        add_param("Id", Id);
        return true;
    }
    
    @Override
    public void onStringRequestSuccess() {
        // The parse result goes to the listener without a null check, so the listener may receive
        // null.
        ApiResponseModel response = (ApiResponseModel) processResponseStr(strResult, ApiResponseModel.class);
        if (onResponseListener != null){
            onResponseListener.onSuccessResponse(response);
        }
    }
}
