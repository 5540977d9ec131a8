/*
 * Posts a request to add or remove one stock from the user's own stock list, using TYPE_ADD_STOCK
 * (1) or TYPE_DEL_STOCK (2), for the user id read from UserSession when the request is built. The
 * reply's RetMsg decides between the listener's onSuccessResponse and onFail.
 */
package cn.galvizo.network.http.ystock.eresearch;

import android.content.Context;

import cn.galvizo.AppGlobal;
import cn.galvizo.Logger;
import cn.galvizo.user.UserSession;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 添加自选股请求
 * 
 */
public class AddStockRequest extends EResearchBaseRequest {
	public static int TYPE_ADD_STOCK = 1;
	public static int TYPE_DEL_STOCK = 2;
	private long userId;
	private int type;
	private String stockName;
	private int stockCode;

	public AddStockRequest(Context context, int type, int stockCode, String stockName) {
		super(context, "EResearch-AttentionActionRequest");
		UserSession session = UserSession.getInstance(context);
		// The user id is captured at construction, not at launch, so the request sends whatever id
		// the session held at that moment.
		userId = session.getUserId();
		this.type = type;
		this.stockCode = stockCode;
		this.stockName = stockName;
	}

	@Override
	public boolean initParamOnLaunch() {

		set_post(AppGlobal.getEResearchUrl() + "/api/UserStock.PostUserStock");
		add_param("AppId", "10055");
		add_param("userId", userId);
		add_param("type", type);
		add_param("stockCode", stockCode);
		add_param("stockName", stockName);
		Logger.error("AddStockRequest", LogName() + " --- @" + toString() + " url: " + this.getUrlWithQueryString());
		return true;
	}

	@Override
	public void onStringRequestSuccess() {
		try {
			JSONTokener jsonParser = new JSONTokener(strResult);
			JSONObject person = new JSONObject(jsonParser);
			// getString throws JSONException when RetMsg is absent, which sends the request down
			// the onFail path below.
			String retmsg = person.getString("RetMsg");
			// Only a RetMsg of exactly "OK" notifies success, with null data; any other message,
			// kept in rtMsg, and a JSONException reach onFail.
			if (retmsg.equals("OK")) {
				if (this.onResponseListener != null) {
					this.onResponseListener.onSuccessResponse(null);
				}
			} else if (this.onResponseListener != null) {
				// rtMsg is set only when a listener exists, so with no listener a non-OK reply
				// leaves rtMsg at its earlier value.
				rtMsg = retmsg;
				this.onResponseListener.onFail(this);
			}
		} catch (JSONException e) {
			// On a parse error rtMsg keeps its earlier value, so onFail may see an empty message
			// or the base class's connection-failure text.
			e.printStackTrace();
			Logger.error("EssenceRequest", "jsonError");
			if (this.onResponseListener != null) {
				this.onResponseListener.onFail(this);
			}
		}
	}
}
