/*
 * Requests the detail of one recommendation group by its id with a GET, and hands the parsed
 * RecommendStockModel to the listener; JSON errors call onFail.
 */
package cn.galvizo.network.http.ystock.eresearch;

import android.content.Context;

import cn.galvizo.Logger;
import cn.galvizo.AppGlobal;
import cn.galvizo.network.parse.RecommendStockModel;
import cn.galvizo.network.response.eresearch.ResponseParseManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RecomGroupDetailRequest extends EResearchBaseRequest {

	/**
	 * Sent as the recommendId query parameter; the constructor sets it and nothing else changes
	 * it.
	 */
	private int recommendId;

	public RecomGroupDetailRequest(Context context, int recommendId) {
		super(context,"EResearch-RecomGroupDetailRequest");
		this.recommendId = recommendId;
	}

	@Override
	public boolean initParamOnLaunch() {
		set_get(AppGlobal.getEResearchUrl() + "/api/Recommend.GetRecommendGroupDetail");			
		add_param("AppId", "APP_ID_PLACEHOLDER");
		add_param("recommendId",recommendId);

		// Each time the request is prepared, the full URL with its query string is written through
		// Logger.error under this tag.
		Logger.error("RecomGroupDetailRequest",this.LogName()+" --- @"+this.toString()+" url: "+getUrlWithQueryString());
		return true;
	}

	@Override
	public void onStringRequestSuccess() {
		JSONTokener jsonParser;
		try {
			jsonParser = new JSONTokener(strResult);
			JSONObject root = new JSONObject(jsonParser);
			// The whole response is parsed without a status check; a JSON syntax error is logged
			// and reaches onFail.
			Object base = ResponseParseManager.parseObject(root, RecommendStockModel.class);
			// With a null listener the parsed result is dropped and nothing else happens.
			if (onResponseListener != null) {
				onResponseListener.onSuccessResponse(base);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.error("AnalystListRequest", "jsonError");
			if (onResponseListener != null) {
				onResponseListener.onFail(this);
			}
		}
	}

}
