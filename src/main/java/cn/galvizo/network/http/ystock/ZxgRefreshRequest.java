/*
 * Refreshes the watch list with a token-bearing GET, adding the joined goods ids as stk only when
 * AppGlobal reports no logged-in state. Code 0 marks the push login as logged out and starts a new
 * login. Code 1 clears waringNeedUploadZXG and runs a PushInfoRequest.
 */
package cn.galvizo.network.http.ystock;

import android.content.Context;

import cn.galvizo.AppGlobal;
import cn.galvizo.GoodsIdList;
import cn.galvizo.Logger;
import cn.galvizo.push.PushService2;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ZxgRefreshRequest extends RetryStringRequest{
	
	String responseBody = null;

	public ZxgRefreshRequest(Context context) {
		super(context, "push-zxg");
	}

	@Override
	public boolean initParamOnLaunch() {
		set_get(AppGlobal.getHostUrl() + "/nzxg");
		add_param("token", PushService2.waringToken);
		if (!AppGlobal.isLoggedInState()) {
			add_param("stk", GoodsIdList.joinGoodsIds(ctx));
		}
		Logger.print(LogName() + " --- @" + toString() + " url: " + getUrlWithQueryString() );
		return true;
	}

	@Override
	protected void onPreProcess() {
		responseBody = getResponseString();
	}

	@Override
	public void onStringRequestSuccess() {
		if (responseBody != null && responseBody.length() != 0) {
			Logger.print(LogName() + " --- 刷新自选股 返回结果：" + responseBody);
			try {
				JSONTokener jp = new JSONTokener(responseBody);
				JSONObject jb = new JSONObject(jp);
				
				int code = jb.getInt("code");				
				switch (code) {
				case 0:
					PushService2.setWaringLoggedOut();
					reLoginPushService();
					break;
				case 1:
					PushService2.waringNeedUploadZXG = false;
					launchLoginFlow();
					break;
				default:
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Starts a new PushInfoRequest with the same context; nothing here waits for its result.
	 */
	private void launchLoginFlow() {
		new PushInfoRequest(ctx).action();
	}
}
