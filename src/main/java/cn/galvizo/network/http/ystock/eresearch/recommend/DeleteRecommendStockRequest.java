/*
 * Sends a POST that removes one stock entry from a recommendation group by its int id, with a
 * researcher id supplied by the caller. The parsed generic API response is passed to the listener.
 * Here id is added before AppId, unlike the order in the sibling requests.
 */
package cn.galvizo.network.http.ystock.eresearch.recommend;

import android.content.Context;

import cn.galvizo.AppGlobal;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.ApiResponseModel;

public class DeleteRecommendStockRequest extends EResearchBaseRequest {
    
    private int id;
    private long researcherId;
    
   
    public DeleteRecommendStockRequest(Context context, int id, long researcherId) {
        super(context, "DeleteRecommendStockRequest");  
        this.id = id;
        // Taken from the caller, not read from UserSession.
        this.researcherId = researcherId;
    }
    
    @Override
    public boolean initParamOnLaunch() {
        set_post(AppGlobal.getEResearchUrl() + "/api/Recommend.DeleteRecommendGroupStock");
        
        add_param("id", id);
        add_param("AppId", "10055");
        add_param("researcherId", researcherId);
        
        return true;
    }
    
    @Override
    public void onStringRequestSuccess() {
        // The listener receives the parse result even if it is null.
        ApiResponseModel response = (ApiResponseModel) processResponseStr(strResult, ApiResponseModel.class);
        if (onResponseListener != null){
            onResponseListener.onSuccessResponse(response);
        }
    }
}
