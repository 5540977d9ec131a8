/*
 * Sends a POST that deletes a whole recommendation, keyed by recommendId together with a
 * researcher id. Unlike the add and edit requests, the researcher id comes from the caller, not
 * the user session, so the caller must pass the right one. The parsed generic API response is
 * passed to the listener.
 */
package cn.galvizo.network.http.ystock.eresearch.recommend;

import android.content.Context;

import cn.galvizo.AppGlobal;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.ApiResponseModel;

public class DeleteRecommendRequest extends EResearchBaseRequest {
    
    private long recommendId;
    private long researcherId;
    
   
    public DeleteRecommendRequest(Context context, long recommendId, long researcherId) {
        super(context, "DeleteRecommendRequest");  
        this.recommendId = recommendId;
        this.researcherId = researcherId;
    }
    
    @Override
    public boolean initParamOnLaunch() {
        set_post(AppGlobal.getEResearchUrl() + "/api/Recommend.DeleteRecommend");
        
        add_param("AppId", "10055");
        add_param("recommendId", recommendId);
        add_param("researcherId", researcherId);
        
        return true;
    }
    
    @Override
    public void onStringRequestSuccess() {
        // A null parse result reaches the listener unchecked.
        ApiResponseModel response = (ApiResponseModel) processResponseStr(strResult, ApiResponseModel.class);
        if (onResponseListener != null){
            onResponseListener.onSuccessResponse(response);
        }
    }
}
