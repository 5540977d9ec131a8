/*
 * Loads the analysts the current user follows with a GET and parses the JSON body directly,
 * through ResponseParseManager, into a ResearcherFocusOnModel. Both constructors read the user id
 * from the session and use the same request name. A parsed model, a null model and malformed JSON
 * all end in onSuccessResponse, the last with null. The listener must therefore treat null as
 * failure.
 */
package cn.galvizo.network.http.ystock.eresearch.user;

import android.content.Context;

import cn.galvizo.AppGlobal;
import cn.galvizo.Logger;
import cn.galvizo.user.UserSession;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.ResearcherFocusOnModel;
import cn.galvizo.network.response.eresearch.ResponseParseManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MyAttentionAnalystRequest2 extends EResearchBaseRequest {
    private long userId;
    public MyAttentionAnalystRequest2(Context context) {
        super(context, "EResearch-AnalystListRequest");
        this.userId = UserSession.getInstance(context).getUserId();

    }
    /**
     * The type argument has no effect; the result is the same as the one-argument constructor.
     */
    public MyAttentionAnalystRequest2(Context context, int type) {
        super(context, "EResearch-AnalystListRequest");
        this.userId = UserSession.getInstance(context).getUserId();

    }
    @Override
    public boolean initParamOnLaunch() {
        set_get(AppGlobal.getEResearchUrl() + "/api/ResearcherFocusOn.GetResearcherFocusOn");
        
        add_param("AppId", "10055");
        // Only AppId and userId are sent; this request sends no paging parameters.
        add_param("userId", userId);

        return true;
    }
    
    /**
     * A JSONException is logged and the listener receives null. A null from the
     * parser still reaches the listener.
     */
    @Override
    public void onStringRequestSuccess() {
        try {
            // Only JSONException is caught here; other exceptions from the parser or the listener
            // leave this method.
            JSONTokener jsonTokener = new JSONTokener(strResult);
            JSONObject json = new JSONObject(jsonTokener);
            Object model = ResponseParseManager.parseObject(json, ResearcherFocusOnModel.class);
            if (onResponseListener != null){
                onResponseListener.onSuccessResponse(model);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error("AnalystListRequest", "jsonError");
            if (onResponseListener != null){
                onResponseListener.onSuccessResponse(null);
            }
        } 
    }
    
}
