/*
 * Sends a POST that adds or edits one stock inside a recommendation group, identified by the entry
 * id and the group's recommendId. The stock's code, name and proportion are sent along with the
 * researcher id read from the user session. The parsed generic API response is passed to the
 * listener.
 */
package cn.galvizo.network.http.ystock.eresearch.recommend;

import android.content.Context;

import cn.galvizo.AppGlobal;
import cn.galvizo.user.UserSession;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.ApiResponseModel;

/**
 * 
 * @Description:添加或修改推荐组合中的股票
 */
public class AddOrUpdateRecommendStockRequest extends EResearchBaseRequest {
    
    /**
     * Id of the stock entry within the group. It is an int here, while recommendId is a long.
     */
    private int id;
    private long recommendId; 
    private long researcherId;    
    private String stockCode; 
    private String stockName; 
    /**
     * The stock's share of the group, sent as a double with no range check.
     */
    private double proportion;
    
   
    public AddOrUpdateRecommendStockRequest(Context context, int id, long recommendId, long researcherId, 
        String stockCode, String stockName, double proportion) {
        super(context, "DeleteRecommendRequest");  
        this.id = id;
        this.recommendId = recommendId;
        // The researcherId argument is not stored; the session's researcher id is used.
        this.researcherId = UserSession.getInstance(context).getResearcherId();
        this.stockCode = stockCode;
        this.stockName = stockName;
        this.proportion = proportion;
    }
    
    @Override
    public boolean initParamOnLaunch() {
        set_post(AppGlobal.getEResearchUrl() + "/api/Recommend.PostRecommendGroupStock");
        
        add_param("AppId", "10055");
        add_param("id", id);
        add_param("recommendId", recommendId);
        add_param("researcherId", researcherId);
        add_param("stockCode", stockCode);
        add_param("stockName", stockName);
        add_param("proportion", proportion);
        return true;
    }
    
    @Override
    public void onStringRequestSuccess() {
        // The parse result is forwarded without a null check, so null can reach the listener.
        ApiResponseModel response = (ApiResponseModel) processResponseStr(strResult, ApiResponseModel.class);
        if (onResponseListener != null){
            onResponseListener.onSuccessResponse(response);
        }
    }
}
