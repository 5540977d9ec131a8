/*
 * Fetches one researcher's details for the current user, with researcherId and userId sent through
 * set_get. The JSON reply in strResult, which the base onPreProcess fills, is parsed by
 * ResponseParseManager into an AnalystInfoModel and passed on to onSuccessResponse.
 */
package cn.galvizo.network.http.ystock.eresearch;

import android.content.Context;

import cn.galvizo.AppGlobal;
import cn.galvizo.Logger;
import cn.galvizo.network.parse.AnalystInfoModel;
import cn.galvizo.network.response.eresearch.ResponseParseManager;
import cn.galvizo.user.UserSession;
import cn.galvizo.v2.model.AdInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 
 * @Description:分析师详情
 */
public class AnalystInfoRequest extends EResearchBaseRequest {

	private long researcherId;
	private long userId;
	public ArrayList<AdInfo> list = null;

	public AnalystInfoRequest(Context context, long researcherId) {
		super(context, "EResearch-EssenceRequest");
		this.researcherId = researcherId;
		UserSession session = UserSession.getInstance(context);
		// The user id is read once here, so it reflects the session at the time the request is
		// built.
		userId = session.getUserId();
	}

	@Override
	public boolean initParamOnLaunch() {
		set_get(AppGlobal.getEResearchUrl() + "/api/ResearcherDetail.GetResearcherDetail");
		add_param("AppId", "10055");
		add_param("researcherId", researcherId);
		add_param("userId", userId);
		Logger.error("AnalystInfoRequest",
				LogName() + " --- @" + toString() + " url: " + this.getUrlWithQueryString());
		return true;
	}

	@Override
	public void onStringRequestSuccess() {
		try {
			JSONTokener jsonParser = new JSONTokener(this.strResult);
			JSONObject person = new JSONObject(jsonParser);
			// The whole response object is parsed into AnalystInfoModel. A JSONException is
			// logged and reaches the listener's onFail.
			Object model = ResponseParseManager.parseObject(person, AnalystInfoModel.class);
			if (this.onResponseListener != null) {
				// The model arrives as a plain Object, so the listener must cast it to
				// AnalystInfoModel.
				this.onResponseListener.onSuccessResponse(model);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.error("EssenceRequest", "jsonError");
			if (this.onResponseListener != null) {
				this.onResponseListener.onFail(this);
			}
		}
	}

}
