/*
 * Posts a request that marks a recommended group as a favorite for the current user, then turns
 * the JSON reply into an ApiResponseModel for the listener. The two-argument constructor captures
 * the ids, and initParamOnLaunch builds the POST address and parameters from them when the request
 * launches. Replies reach onStringRequestSuccess, which parses strResult and calls
 * onSuccessResponse, or calls onFail when the text is not JSON.
 */
package cn.galvizo.v2.adapter;

import android.content.Context;

import cn.galvizo.AppGlobal;
import cn.galvizo.Logger;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.ApiResponseModel;
import cn.galvizo.user.UserSession;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 收藏推荐组合
 */
public class CollectStockGroupRequest extends EResearchBaseRequest {

	private long userId;
	private int recommendId;

	/**
	 * Leaves userId and recommendId at their default of 0, so a request built this way posts
	 * zeros.
	 */
	public CollectStockGroupRequest(Context context) {
		super(context, "ERESEARCH-CollectStockGroupRequest");
	}

	public CollectStockGroupRequest(Context context, int recommendId) {
		super(context, "ERESEARCH-CollectStockGroupRequest");
		// The user id is read once, here at construction, not when the request launches.
		userId = UserSession.getInstance(context).getUserId();
		this.recommendId = recommendId;
	}

	@Override
	public boolean initParamOnLaunch() {
		set_post(AppGlobal.getEResearchUrl()
				+ "/api/Recommend.PostRecommendGroupFavorite");
		add_param("AppId", "10055");
		add_param("recommendId", recommendId);
		add_param("userId", userId);
		return true;
	}

	@Override
	public void onStringRequestSuccess() {
		// If strResult is not valid JSON, the error is logged and the listener's onFail is
		// called.
		try {
			JSONTokener jp = new JSONTokener(strResult);
			JSONObject jsonObject = new JSONObject(jp);
			ApiResponseModel apiResponseModel = new ApiResponseModel();
			apiResponseModel.parse(jsonObject);
			if (onResponseListener != null) {
				onResponseListener.onSuccessResponse(apiResponseModel);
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
