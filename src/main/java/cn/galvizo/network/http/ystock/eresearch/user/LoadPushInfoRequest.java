/*
 * Fetches private messages for the current user with a GET and shows each returned item as a
 * notification, without calling the response listener. The type parameter picks all pushes or only
 * analyst updates. The notifier is created in the constructor, so it already exists when the
 * response handler runs.
 */
package cn.galvizo.network.http.ystock.eresearch.user;

import android.content.Context;

import cn.galvizo.AppGlobal;
import cn.galvizo.user.UserSession;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.PushInfoModel;
import cn.galvizo.network.parse.response.PushInfoResponse;
import cn.galvizo.push.PushNotifier;

import java.util.List;

public class LoadPushInfoRequest extends EResearchBaseRequest{
    private long userId;
    private PushNotifier mNewsNotifier;
    
    public final static int ALL_PUSH_MESSAGE = 0;//全部推送
    public final static int ANALYST_STATUS = 1;//分析师动态
    /**
     * Defaults to ALL_PUSH_MESSAGE, but the only constructor overwrites it with the caller's
     * value.
     */
    private int type = ALL_PUSH_MESSAGE;
    public LoadPushInfoRequest(Context context, int type ) {
        super(context, "LoadPushInfoRequest");
        this.userId = UserSession.getInstance(context).getUserId();
        this.type = type;
        mNewsNotifier = new PushNotifier(context);
    }
    @Override
    public boolean initParamOnLaunch() {
        set_get(AppGlobal.getEResearchUrl() + "/api/MessageApp.GetPrivateMessage"); 

        add_param("AppId", "10055");
        add_param("userId", userId);
        add_param("type", type);
        return true;
    }
    @Override
    public void onStringRequestSuccess() {
        PushInfoResponse response = (PushInfoResponse) processResponseStr(strResult, PushInfoResponse.class);
        // A null response, a null list or an empty list produces no notification and no callback.
        if (response != null) {
            List<PushInfoModel> list = response.getMessage();
            if (list != null && !list.isEmpty()) {
                for(int i = 0; i < list.size(); i++){
                    // The second argument counts from 1 in list order; for example, three messages
                    // are shown with 1, 2 and 3.
                    mNewsNotifier.showNotification(list.get(i), i+1);
                }
            }
        }
    }
}
