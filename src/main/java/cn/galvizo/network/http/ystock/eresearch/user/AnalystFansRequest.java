/*
 * Loads the current user's fans list with a GET and parses the JSON body itself, through
 * ResponseParseManager, into a ResearcherFansModel. Both constructors read the user id from the
 * session and use the same request name. Each parsing outcome ends in onSuccessResponse: the
 * model, a null model, or null after a JSON error. A listener therefore sees failure only as a
 * null value, never through onFail.
 */
package cn.galvizo.network.http.ystock.eresearch.user;

import android.content.Context;

import cn.galvizo.AppGlobal;
import cn.galvizo.Logger;
import cn.galvizo.user.UserSession;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.ResearcherFansModel;
import cn.galvizo.network.response.eresearch.ResponseParseManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AnalystFansRequest extends EResearchBaseRequest {
    private long userId;
    public AnalystFansRequest(Context context) {
        super(context, "EResearch-AnalystFansRequest");
        this.userId = UserSession.getInstance(context).getUserId();

    }
    /**
     * The type argument is neither stored nor sent, so this builds the same request as the
     * one-argument form.
     */
    public AnalystFansRequest(Context context, int type) {
        super(context, "EResearch-AnalystFansRequest");
        this.userId = UserSession.getInstance(context).getUserId();

    }
    @Override
    public boolean initParamOnLaunch() {
        set_get(AppGlobal.getEResearchUrl() + "/api/ResearcherFans.GetResearcherFans");
        
        add_param("AppId", "10055");
        add_param("userId", userId);
        // On each launch, logs the full URL with its query string at error level under the tag
        // "AnalystListRequest".
        Logger.error("AnalystListRequest",LogName() + " --- @" + this.toString() + " url: " + this.getUrlWithQueryString());

        return true;
    }
    
    /**
     * Malformed JSON is logged and the listener gets null. If parsing returns
     * null, the listener still gets that null.
     */
    @Override
    public void onStringRequestSuccess() {
        try {
            // The JSONObject constructor throws JSONException on malformed text. That is the only
            // exception caught here; others from the parser or the listener leave the method.
            JSONTokener jsonTokener = new JSONTokener(strResult);
            JSONObject json = new JSONObject(jsonTokener);
            Object model = ResponseParseManager.parseObject(json, ResearcherFansModel.class);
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
