/*
 * Loads info for a bk id with GET, sending newsid, time and order from the constructor, num fixed
 * at 20, and the current token. onPreProcess stores the body, and onStringRequestSuccess maps the
 * reply's code. Code 0 starts a new login and code 1 goes to the listener. Any other code, an
 * empty body or unparsable JSON goes to the error listener. Both listeners start as no-op objects,
 * so neither is null unless a setter passes null.
 */
package cn.galvizo.network.http.ystock;

import android.content.Context;

import cn.galvizo.AppGlobal;
import cn.galvizo.Logger;
import cn.galvizo.callback.DoneCallback;
import cn.galvizo.network.response.ystock.WaringGroupInfoResponse;
import cn.galvizo.push.PushService2;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class GroupInfoRequest extends RetryStringRequest {

	String responseBody = null;

	String bkId;

	String newsId;

	String time;

	int order;

	public static final String TAB_BTN = "btn";

	public static final String TAB_TOP = "top";

	public static final int VALUE_ZERO = 0;
	public static final int VALUE_ONE = 1;

	/**
	 * Called without a null check, so setListener(null) would throw on the next code 1 reply.
	 */
	private GroupInfoCallback listener = new EmptyGroupInfoCallback(this);

	/**
	 * Likewise called without a null check on every failure path.
	 */
	private DoneCallback errorListener = new EmptyErrorCallback(this);

	public GroupInfoCallback getListener() {
		return listener;
	}

	public interface GroupInfoCallback {
		public void onDataRequestSuccess(WaringGroupInfoResponse response);
	}

	public void setListener(GroupInfoCallback listener) {
		this.listener = listener;
	}

	public DoneCallback getErrorListener() {
		return errorListener;
	}

	public void setErrorListener(DoneCallback errorListener) {
		this.errorListener = errorListener;
	}

	public GroupInfoRequest(Context context, String bkId, String newsId,
			String time, int order) {
		super(context, "yj-info");
		this.bkId = bkId;
		this.newsId = newsId;
		this.time = time;
		this.order = order;
	}

	@Override
	public boolean initParamOnLaunch() {
		set_get(AppGlobal.getHostUrl() + "/info");
		add_param("token", PushService2.waringToken);
		add_param("bk", bkId);
		add_param("newsid", newsId);
		add_param("time", time);
		add_param("order", order);
		add_param("num", 20);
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
			Logger.print(LogName() + " --- [" + toString() + "] request:"
					+ responseBody);
			try {
				JSONTokener jp = new JSONTokener(responseBody);
				JSONObject jb = new JSONObject(jp);
				WaringGroupInfoResponse response = new WaringGroupInfoResponse(
						jb);
				// Code 0 notifies neither listener.
				switch (response.code) {
				case 0:
					Logger.print(LogName() + " --- [" + toString()
							+ "]返回令牌无效-重新登录预警");
					reLoginPushService();
					break;
				case 1:
					listener.onDataRequestSuccess(response);
					break;
				default:
					errorListener.onDone();
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				System.out.println("jsonError");
				errorListener.onDone();
			}
		} else {
			errorListener.onDone();
		}
	}
}
