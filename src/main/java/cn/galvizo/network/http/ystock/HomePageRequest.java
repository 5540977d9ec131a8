/*
 * Loads the home page data with a token-bearing GET and hands a parsed WaringHomePageResponse to
 * its callback. A code 1 reply is also stored in a static field shared by all instances. A later
 * code 2 reply delivers that stored response instead of its own. Code 0 starts a new login, while
 * other codes or JSON errors produce no callback.
 */
package cn.galvizo.network.http.ystock;

import android.content.Context;

import cn.galvizo.AppGlobal;
import cn.galvizo.Logger;
import cn.galvizo.network.response.ystock.WaringHomePageResponse;
import cn.galvizo.push.PushService2;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HomePageRequest extends RetryStringRequest {

	String responseBody = null;

	/**
	 * Called without a null check, so setCallback(null) would throw on delivery.
	 */
	private HomePageCallback callback = new EmptyHomePageCallback(this);

	public interface HomePageCallback {
		public void onRequestSuccess(WaringHomePageResponse response);
	}

	public void setCallback(HomePageCallback callback) {
		this.callback = callback;
	}

	/**
	 * Static, so it outlives any single request and is shared by every instance; only a code 1
	 * reply is ever assigned to it.
	 */
	private static WaringHomePageResponse cachedResponse = null;

	public HomePageRequest(Context context) {
		super(context, "yj-home");
	}

	@Override
	public boolean initParamOnLaunch() {
		set_get(AppGlobal.getHostUrl() + "/home");
		add_param("token", PushService2.waringToken);
		Logger.print(LogName() + " --- @" + toString() + " url: "
				+ getUrlWithQueryString());
		return true;
	}

	@Override
	protected void onPreProcess() {
		responseBody = getResponseString();
	}

	@Override
	public void onStringRequestSuccess() {
		if (responseBody != null && responseBody.length() != 0) {
			try {
				JSONTokener jp = new JSONTokener(responseBody);
				JSONObject jb = new JSONObject(jp);
				WaringHomePageResponse response = new WaringHomePageResponse(jb);
				switch (response.code) {
				case 0:
					Logger.print(LogName() + " --- [" + toString()
							+ "]返回令牌无效-重新登录预警");
					reLoginPushService();
					break;
				case 1:
					Logger.print(LogName() + " --- [" + toString() + "] response"
							+ response.toString());
					cachedResponse = response;
					callback.onRequestSuccess(response);
					break;
				case 2:
					// Code 2 is dispatched only after some instance has stored a code 1 reply. The
					// callback receives the cached response.
					if (cachedResponse != null) {
						Logger.print(LogName() + " --- [" + toString()
								+ "] response from cash" + response.toString());
						if (cachedResponse.code == 1) {
							callback.onRequestSuccess(cachedResponse);
						}
					}
					break;
				default:
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
