/*
 * Follows or unfollows a researcher for the current user by posting userId, researcherId and a
 * type of 1 (TYPE_ATTENTION) or 2 (TYPE_CANCEL_ATTENTION). A RetMsg of "OK" gives
 * onSuccessResponse(null); any other RetMsg, or a JSON error, gives onFail.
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
 * 
 * @Description: 关注取消关注
 */
public class AttentionActionRequest extends EResearchBaseRequest {

	private long userId;
	private long researcherId;
	private int type;

	/**
	 * Never sent or read by this class; it travels with the request object, which onFail receives,
	 * so the caller can tell which item the reply belongs to.
	 */
	public int index;

	public static int TYPE_ATTENTION = 1;
	public static int TYPE_CANCEL_ATTENTION = 2;

	/**
	 * 空请求
	 * 
	 * @param context
	 */
	public AttentionActionRequest(Context context) {
		// Leaves userId, researcherId and type at 0, so launching this instance posts zeros for
		// all three.
		super(context, "EResearch-Login");
	}

	public AttentionActionRequest(Context context, long researcherId, int type) {
		super(context, "EResearch-AttentionActionRequest");
		UserSession session = UserSession.getInstance(context);
		userId = session.getUserId();
		this.researcherId = researcherId;
		this.type = type;
	}

	/**
	 * The int researcherId widens to the long field, so this behaves like the two-id constructor
	 * except that it also keeps index.
	 */
	public AttentionActionRequest(Context context, int researcherId, int type, int index) {
		super(context, "EResearch-AttentionActionRequest");
		UserSession session = UserSession.getInstance(context);
		userId = session.getUserId();
		this.researcherId = researcherId;
		this.type = type;
		this.index = index;
	}

	@Override
	public boolean initParamOnLaunch() {
		set_post(AppGlobal.getEResearchUrl() + "/api/Researcher.PostResearcherAttention");
		add_param("AppId", "10055");
		add_param("userId", userId);
		add_param("researcherId", researcherId);
		add_param("type", type);
		Logger.error("EssenceRequest", LogName() + " --- @" + toString() + " url: " + this.getUrlWithQueryString());
		return true;
	}

	@Override
	public void onStringRequestSuccess() {
		try {
			JSONTokener jsonParser = new JSONTokener(this.strResult);
			JSONObject person = new JSONObject(jsonParser);
			String retmsg = person.getString("RetMsg");
			// Only a RetMsg of exactly "OK" is a success, passed with null data; other messages
			// are a failure.
			if (retmsg.equals("OK")) {
				if (this.onResponseListener != null) {
					this.onResponseListener.onSuccessResponse(null);
				}
			} else if (this.onResponseListener != null) {
				// Unlike AddStockRequest, the server's RetMsg is not copied into rtMsg, so onFail
				// sees rtMsg as it was before.
				this.onResponseListener.onFail(this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.error("EssenceRequest", "jsonError");
			if (this.onResponseListener != null) {
				this.onResponseListener.onFail(this);
			}
		}
	}

	@Override
	protected void onFail() {
		// Only calls the parent's onFail and adds no behaviour of its own.
		super.onFail();
	}
}
