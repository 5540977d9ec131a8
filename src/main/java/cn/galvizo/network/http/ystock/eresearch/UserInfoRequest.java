/*
 * Fetches the home-page details of the session user and parses the reply into a UserInfoModel for
 * the listener. The user is identified by the user id and role read from the session at
 * construction. Malformed JSON calls onFail.
 */
package cn.galvizo.network.http.ystock.eresearch;

import android.content.Context;

import cn.galvizo.Logger;
import cn.galvizo.AppGlobal;
import cn.galvizo.user.UserSession;
import cn.galvizo.network.parse.UserInfoModel;
import cn.galvizo.network.response.eresearch.ResponseParseManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class UserInfoRequest extends EResearchBaseRequest {
	/**
	 * Both values are copied once in the constructor, so a request built before a session change
	 * still asks for the earlier user.
	 */
	long userId ;
	long userRole;
	public UserInfoRequest(Context context) {
		super(context,"EResearch-LoginRequest");
		userId = UserSession.getInstance(context).getUserId();
		userRole = UserSession.getInstance(context).getUserRole();
	}
	

	@Override
	public boolean initParamOnLaunch() {
		set_get(AppGlobal.getEResearchUrl() + "/api/UserHomePage.GetUserHomeDetail");			
		add_param("AppId", "APP_ID_PLACEHOLDER");
		add_param("userId",userId);
		add_param("userRole", userRole);
		
		// Logs the full URL with its query, including userId and userRole, under an empty tag.
		Logger.error("","login:"+getUrlWithQueryString());
		
		return true;
	}

	@Override
	public void onStringRequestSuccess() {
		JSONTokener jsonParser;
		try {
			jsonParser = new JSONTokener(strResult);
			JSONObject root = new JSONObject(jsonParser);
			Object base = ResponseParseManager.parseObject(root, UserInfoModel.class);
			if (onResponseListener != null) {
				onResponseListener.onSuccessResponse(base);
			}
		} catch (JSONException e) {
			// A JSON error is printed, not logged through Logger, and reaches onFail.
			e.printStackTrace();
			if (onResponseListener != null) {
				onResponseListener.onFail(this);
			}
		}
	}

}
