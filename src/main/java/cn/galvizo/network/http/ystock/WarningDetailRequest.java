/*
 * Fetches one article by news id with the token and passes its "article" string to an optional
 * callback. Code 0 starts a new login, and any other code except 1 retries after one second. Empty
 * bodies and JSON errors go to the error listener when one is set.
 */
package cn.galvizo.network.http.ystock;

import android.content.Context;

import cn.galvizo.AppGlobal;
import cn.galvizo.Logger;
import cn.galvizo.push.PushService2;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class WarningDetailRequest extends RetryStringRequest {

	String newsId;

	String responseBody = null;

	private WarningDetailCallback callback = null;

	public interface WarningDetailCallback {
		public void onArticleLoaded(String response);
	}

	public void setCallback(WarningDetailCallback callback) {
		this.callback = callback;
	}

	public WarningDetailRequest(Context context, String newsId) {
		super(context, "yj-article");
		this.newsId = newsId;
	}

	@Override
	public boolean initParamOnLaunch() {
		set_get(AppGlobal.getHostUrl() + "/article");
		add_param("token", PushService2.waringToken);
		add_param("newsid", newsId);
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
		Logger.print(LogName() + " --- 预警详情回调");
		if (responseBody != null && responseBody.length() != 0) {
			try {
				JSONTokener jp = new JSONTokener(responseBody);
				JSONObject jb = new JSONObject(jp);
				int code = jb.getInt("code");
				switch (code) {
				case 0:
					Logger.print(LogName() + " --- 返回令牌无效-重新登录预警");
					reLoginPushService();
					break;
				case 1:
					if (callback != null) {
						// A code 1 reply without an "article" key throws here and reaches the
						// error listener instead of the callback.
						callback.onArticleLoaded(jb.getString("article"));
					}
					break;
				default:
					// Any code other than 0 or 1 requests the same article again after 1000 ms.
					redoRequest(1000L);
					break;
				}

			} catch (JSONException e) {
				e.printStackTrace();
				if (mRequestErrorListener != null) {
					mRequestErrorListener.onError();
				}
			}
		} else if (mRequestErrorListener != null) {
			mRequestErrorListener.onError();
		}
	}
}
