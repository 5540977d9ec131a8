/*
 * Validates a login ticket with a GET request and, when the server reports success, parses the
 * reply into a UserModel for the listener. initParamOnLaunch builds the URL and query, and
 * onStringRequestSuccess reads the reply from the inherited strResult field.
 */
package cn.galvizo.network.http.ystock.eresearch;

import android.content.Context;

import cn.galvizo.Logger;
import cn.galvizo.AppGlobal;
import cn.galvizo.network.parse.UserModel;
import cn.galvizo.network.response.eresearch.ResponseParseManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LoginRequest extends EResearchBaseRequest {

	/**
	 * Sent as the ticket query parameter; the constructor overwrites this empty default with the
	 * caller's value.
	 */
	public String ticket = "";

	public LoginRequest(Context context, String ticket) {
		super(context,"EResearch-LoginRequest");
		this.ticket = ticket;
	}

	@Override
	public boolean initParamOnLaunch() {
		set_get(AppGlobal.getEResearchUrl() + "/api/Regis.ValidateUserTicket");			
		add_param("AppId", "APP_ID_PLACEHOLDER");
		add_param("ticket",ticket);

		// the query string carries the ticket, so it is not logged
		Logger.error("","login");
		
		return true;
	}

	@Override
	public void onStringRequestSuccess() {
		JSONTokener jsonParser;
		try {
			jsonParser = new JSONTokener(strResult);
			JSONObject root = new JSONObject(jsonParser);
			String RetMsg = root.getString("RetMsg");
			// A missing RetMsg key throws JSONException, which reaches onFail; any other value
			// returns silently.
			if (RetMsg.equals("success")) {
				// Only a RetMsg equal to "success" gets here, and the whole root object, not a
				// sub-field, is handed to ResponseParseManager.
				Object base = ResponseParseManager.parseObject(root, UserModel.class);
				if (onResponseListener != null) {
					onResponseListener.onSuccessResponse(base);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.error("EssenceRequest", "jsonError");
			if (onResponseListener != null) {
				onResponseListener.onFail(this);
			}
		}
	}

}
