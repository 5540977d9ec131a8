/*
 * Sends two block settings, bk and bk2, with the token in a GET and reports a code 1 reply to the
 * success listener as the raw body. Code 0 starts a new login. Other codes, empty bodies and JSON
 * errors produce no callback.
 */
package cn.galvizo.network.http.ystock;

import android.content.Context;

import cn.galvizo.AppGlobal;
import cn.galvizo.Logger;
import cn.galvizo.push.PushService2;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class UpdateWarningRequest extends RetryStringRequest {

	String responseBody = null;

	String bk;

	String bk2;

	public UpdateWarningRequest(Context context, String bk, String bk2) {
		super(context, "yj-nbk");
		this.bk = bk;
		this.bk2 = bk2;
	}

	@Override
	public boolean initParamOnLaunch() {
		set_get(AppGlobal.getHostUrl() + "/nbk");
		add_param("token", PushService2.waringToken);
		add_param("bk", bk);
		add_param("bk2", bk2);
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
			Logger.print(LogName() + " --- 更新预警设置返回结果：" + responseBody);
			try {
				JSONTokener jp = new JSONTokener(responseBody);
				JSONObject jb = new JSONObject(jp);
				// getInt throws JSONException when "code" is missing or not numeric, which lands
				// in the catch below and only prints the trace.
				int code = jb.getInt("code");
				switch (code) {
				case 0:
					Logger.print(LogName() + " --- 返回令牌无效-重新登录预警");
					reLoginPushService();
					break;
				case 1:
					if (mRequestSuccessListener != null) {
						mRequestSuccessListener
								.onRequestSuccess(responseBody);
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
