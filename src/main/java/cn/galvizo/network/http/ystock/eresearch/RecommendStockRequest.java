/*
 * Fetches a researcher's recommended stocks or recommended groups, choosing the endpoint from a
 * type flag, and parses either reply into a RecommendStockModel for the listener. The type is
 * fixed at construction, and initParamOnLaunch reads it to pick the URL before adding the
 * researcherId parameter.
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

public class RecommendStockRequest extends EResearchBaseRequest {

	private long researcherId;
	/**
	 * Type values compared against the type field in initParamOnLaunch.
	 */
	public static int RECOMMEND_STOCK_TYPE = 0;
	public static int RECOMMEND_GROUP_TYPE = 1;
	private int type;

	/**
	 * Leaves type at its default 0, which equals RECOMMEND_STOCK_TYPE, so this request asks for
	 * the stocks of researcher 1.
	 */
	public RecommendStockRequest(Context context) {
		super(context, "EResearch-EssenceRequest");
		researcherId = 1;
	}

	public RecommendStockRequest(Context context, long researcherId, int type) {
		super(context, "EResearch-EssenceRequest");
		this.researcherId = researcherId;
		this.type = type;
	}

	@Override
	public boolean initParamOnLaunch() {

		// Any type other than RECOMMEND_STOCK_TYPE selects the group endpoint, not only
		// RECOMMEND_GROUP_TYPE; type 5, for example, asks for groups.
		if (type == RECOMMEND_STOCK_TYPE) {
			set_get(AppGlobal.getEResearchUrl() + "/api/Recommend.GetRecommendStock");
		} else {
			set_get(AppGlobal.getEResearchUrl() + "/api/Recommend.GetRecommendGroup");
		}
		
		add_param("AppId", "APP_ID_PLACEHOLDER");
		add_param("researcherId",researcherId);

		Logger.error("EssenceRequest",this.LogName()+" --- @"+this.toString()+" url: "+getUrlWithQueryString());
		return true;
	}

	@Override
	public void onStringRequestSuccess() {
		JSONTokener jsonParser;
		try {
			jsonParser = new JSONTokener(strResult);
			JSONObject root = new JSONObject(jsonParser);
			Object base = ResponseParseManager.parseObject(root ,RecommendStockModel.class);
			if (onResponseListener != null) {
				onResponseListener.onSuccessResponse(base);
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
