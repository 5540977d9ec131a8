/*
 * Sends a POST to the research service's DeleteResearcherFans endpoint, which removes one follower
 * from the signed-in user, and parses the reply into an ApiResponseModel for the listener. The
 * caller passes the follower's id, and the user's own id is read from UserSession when the request
 * is built. initParamOnLaunch later turns both ids into request parameters.
 */
package cn.galvizo.network.http.ystock.eresearch.user;

import android.content.Context;

import cn.galvizo.AppGlobal;
import cn.galvizo.Logger;
import cn.galvizo.user.UserSession;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.ApiResponseModel;
import cn.galvizo.network.parse.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 移除粉丝
 */
public class RemoveFansRequest extends EResearchBaseRequest{
	
	public static final String VALUE_TRUE = "True";
	public static final String VALUE_FALSE = "False";
	
	public static final int IMPORT_NEWS_PUSH_FLAG = 1;
	public static final int ANALYST_STATU_FLAG = 2;
	
	/**
	 * Captured once in the constructor, so a later change of the session user does not affect a
	 * request that is already built.
	 */
	private long userId;             // 我自己的userId
	private long fansUserId;
	
	public RemoveFansRequest(Context context,long fansUserId) {
		super(context, "EResearch-RemoveFansRequest");
		UserSession  userSession = UserSession.getInstance(context);
		userId = userSession.getUserId();
		this.fansUserId = fansUserId;
	}

	@Override
	public boolean initParamOnLaunch() {
		set_post(AppGlobal.getEResearchUrl() + "/api/ResearcherFans.DeleteResearcherFans");
		add_param("AppId", "10055");
		//我的userId
		add_param("userId", userId);
		// 要移除的粉丝的userId
		add_param("fansUserId", fansUserId);
		Logger.error("", "RemoveFansRequest:" + getUrlWithQueryString());
		return true;
	}

	/**
	 * A body that is not a JSON object is logged, and the listener's onFail is called.
	 */
	@Override
	public void onStringRequestSuccess() {
		try {
			// strResult holds the raw response body. A JSONException from the tokener or from the
			// JSONObject constructor goes to the catch below.
			JSONTokener jsonParser = new JSONTokener(strResult);
			JSONObject jsonObject = new JSONObject(jsonParser);
			BaseModel baseModel = new ApiResponseModel().parse(jsonObject);
			if (onResponseListener != null) {
				onResponseListener.onSuccessResponse(baseModel);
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
