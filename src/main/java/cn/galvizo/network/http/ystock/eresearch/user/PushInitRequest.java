/*
 * Reads the user's push settings from the server with a GET and copies them into the shared
 * UserSession. The session is kept in a field because the response handler writes to it later. A
 * parsed settings model marks push as initialized and overwrites the report and researcher notify
 * flags, and is then passed to the listener.
 */
package cn.galvizo.network.http.ystock.eresearch.user;

import android.content.Context;

import cn.galvizo.AppGlobal;
import cn.galvizo.Logger;
import cn.galvizo.user.UserSession;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.PushSettingModel;
import cn.galvizo.network.response.eresearch.ResponseParseManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PushInitRequest extends EResearchBaseRequest {
    private long userId;
    private UserSession appSetting;
    
    public PushInitRequest(Context context) {
        super(context, "EResearch-PushInitRequest");
        // The same session instance supplies the user id now and receives the settings when the
        // response arrives.
        appSetting = UserSession.getInstance(context);
        this.userId = appSetting.getUserId();

    }
    @Override
    public boolean initParamOnLaunch() {
        set_get(AppGlobal.getEResearchUrl() + "/api/SystemSettings.GetResearcherSettings");
        
        add_param("AppId", "10055");
        add_param("userId", userId);
        // Logs the full URL with its query string at error level with an empty tag on every
        // launch.
        Logger.error("", "PushInitRequest:" + this.getUrlWithQueryString());
        return true;
    }
    
    /**
     * Only a parsed model marks push as initialized and overwrites both notify flags. A null model
     * leaves local settings as they were but is still passed to the listener. Malformed JSON
     * leaves them too and reaches onFail.
     */
    @Override
    public void onStringRequestSuccess() {
        try {
            JSONTokener jsonTokener = new JSONTokener(strResult);
            JSONObject json = new JSONObject(jsonTokener);
            PushSettingModel obj = (PushSettingModel) ResponseParseManager.parseObject(json, PushSettingModel.class);
            // Example: a model where isCanReportNotify is true and isCanResearcherNotify is false
            // leaves report notifications on, researcher notifications off, and push marked as
            // initialized.
            if(obj != null){
                appSetting.setPushInitialized(true);
                if (obj.isCanReportNotify()){
                    appSetting.setReportNotifyEnabled(true);
                }else{
                    appSetting.setReportNotifyEnabled(false);
                }
                if (obj.isCanResearcherNotify()){
                    appSetting.setResearcherNotifyEnabled(true);
                }else{
                    appSetting.setResearcherNotifyEnabled(false);
                }
            }
            if (onResponseListener != null){
                onResponseListener.onSuccessResponse(obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error("EssenceRequest", "jsonError");
            if (onResponseListener != null){
                // Unlike the fans and follow-list requests, a JSON error here calls onFail with
                // this request, so the listener sees the failure directly.
                onResponseListener.onFail(this);
            }
        } 
    }
}
