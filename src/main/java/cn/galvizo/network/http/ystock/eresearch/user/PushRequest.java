/*
 * Saves one push setting on the server with a POST: type picks the switch and value turns it on or
 * off. The user id is read from the session at construction. The JSON reply is parsed directly
 * into an ApiResponseModel and passed to the listener, and malformed JSON goes to onFail. Unlike
 * PushInitRequest, this class does not change any UserSession flags.
 */
package cn.galvizo.network.http.ystock.eresearch.user;

import android.content.Context;

import cn.galvizo.AppGlobal;
import cn.galvizo.Logger;
import cn.galvizo.user.UserSession;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.ApiResponseModel;
import cn.galvizo.network.parse.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PushRequest extends EResearchBaseRequest {
    private long userId;
    private int type;
    private boolean value;
    
    /**
     * Values for type: 1 for major news pushes and 2 for analyst updates. Other ints are sent
     * unchecked.
     */
    public static final int IMPORT_NEWS_PUSH_FLAG = 1;//重大消息推送
    public static final int ANALYST_STATU_FLAG = 2;//分析师动态
    
    public PushRequest(Context context, int type, boolean value) {
        super(context, "EResearch-PushRequest");
        this.userId = UserSession.getInstance(context).getUserId();
        this.type = type;
        this.value = value;
    }
    @Override
    public boolean initParamOnLaunch() {
        set_post(AppGlobal.getEResearchUrl() + "/api/SystemSettings.PostResearcherSettings");
        
        add_param("AppId", "10055");
        add_param("userId", userId);
        add_param("type", type);
        // The boolean is passed to add_param as is; how it appears on the wire depends on
        // add_param.
        add_param("value", value);
        // On each launch, logs the URL with its query string at error level with an empty tag.
        Logger.error("", "push:" + this.getUrlWithQueryString());
        return true;
    }
    
    /**
     * Builds ApiResponseModel straight from the JSON instead of going through processResponseStr.
     * Malformed JSON is logged, and the listener's onFail is called.
     */
    @Override
    public void onStringRequestSuccess() {
        try {
            JSONTokener jsonTokener = new JSONTokener(strResult);
            JSONObject json = new JSONObject(jsonTokener);
            // The result is typed as BaseModel, so the listener receives it as that type even
            // though it was built by ApiResponseModel.
            BaseModel response = new ApiResponseModel().parse(json);
            if (onResponseListener != null){
                onResponseListener.onSuccessResponse(response);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error("EssenceRequest", "jsonError");
            if (onResponseListener != null){
                onResponseListener.onFail(this);
            }
        } 
    }
}
