/*
 * Builds one POST that creates or edits a recommendation, which is either a stock group or a
 * single stock depending on type. The three constructors fill different sets of fields, but
 * initParamOnLaunch reads only type to decide which fields are sent, so type must match the
 * constructor used. The two full constructors take the researcher id from the user session. The
 * parsed generic API response is passed to the listener.
 */
package cn.galvizo.network.http.ystock.eresearch.recommend;

import android.content.Context;

import cn.galvizo.AppGlobal;
import cn.galvizo.user.UserSession;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.ApiResponseModel;

/**
 * 
 * @Description:添加或修改股票组合/单只股票
 */
public class AddOrUpdateRecommendRequest extends EResearchBaseRequest {
    
    /**
     * Values for type. Only TYPE_SINGLE_STOCK adds the industry and code parameters.
     */
    public final static int TYPE_STOCK_GROUP = 1;//股票组合
    public final static int TYPE_SINGLE_STOCK = 2;//单只股票
    
    private long recommendId;     
    private long researcherId;    
    private String industryCode;  
    private String industryName;  
    private String targetPrice;   
    private String note;          
    private String name;          
    private String code;          
    private int type;             
   
    /**
     * Leaves every field at its default: type is 0, so the industry fields and code are not sent,
     * and a launch sends zeros and nulls.
     */
    public AddOrUpdateRecommendRequest(Context context) {
        super(context, "AddOrUpdateSingleStockRequest");  
    }
    
    /**
     * Stock-group form. industryCode, industryName and code stay null, which matters only if type
     * is TYPE_SINGLE_STOCK. The researcherId argument is not stored; the session value is used
     * instead.
     */
    public AddOrUpdateRecommendRequest(Context context, long recommendId, long researcherId, 
        String targetPrice, String note, String name, int type) {
        super(context, "AddOrUpdateGroupStockRequest");  
        this.recommendId = recommendId;
        this.researcherId = UserSession.getInstance(context).getResearcherId();
        this.targetPrice = targetPrice;
        this.note = note;
        this.name = name;
        this.type = type;
    }
    
    public AddOrUpdateRecommendRequest(Context context, long recommendId, long researcherId, 
        String industryCode, String industryName,
        String targetPrice, String note, String name, String code, int type) {
        super(context, "AddOrUpdateSingleStockRequest");  
        this.recommendId = recommendId;
        // The researcher id comes from the session, not from the researcherId argument.
        this.researcherId = UserSession.getInstance(context).getResearcherId();
        this.industryCode = industryCode;
        this.industryName = industryName;
        this.targetPrice = targetPrice;
        this.note = note;
        this.name = name;
        this.code = code;
        this.type = type;
    }
    
    @Override
    public boolean initParamOnLaunch() {
        set_post(AppGlobal.getEResearchUrl() + "/api/Recommend.PostRecommend");
        
        add_param("AppId", "10055");
        add_param("recommendId", recommendId);
        add_param("researcherId", researcherId);
        // Example: type 2 sends industryCode, industryName and code before the common fields,
        // while type 1 goes straight to targetPrice. The single-stock constructor called with type
        // 1 therefore drops its industry and code values.
        if (type == TYPE_SINGLE_STOCK) {
            add_param("industryCode", industryCode);
            add_param("industryName", industryName);
            add_param("code", code);
        }
        add_param("targetPrice", targetPrice);
        add_param("note", note);
        add_param("name", name);
        add_param("type", type);
        return true;
    }
    
    @Override
    public void onStringRequestSuccess() {
        // The parse result is forwarded without a null check.
        ApiResponseModel response = (ApiResponseModel) processResponseStr(strResult, ApiResponseModel.class);
        if (onResponseListener != null){
            onResponseListener.onSuccessResponse(response);
        }
    }
}
