/*
 * Searches researchers for the current user, filtered by industry name and ordered by a sort code
 * of 0, 1 or 2 (SORT_ATTENTION, SORT_INDUSTRY, SORT_ANALYST). The reply is parsed into an
 * AnalystSearchModel and handed to the listener. A JSON error goes to onFail.
 */
package cn.galvizo.network.http.ystock.eresearch;

import android.content.Context;

import cn.galvizo.AppGlobal;
import cn.galvizo.Logger;
import cn.galvizo.network.parse.AnalystSearchModel;
import cn.galvizo.network.response.eresearch.ResponseParseManager;
import cn.galvizo.user.UserSession;
import cn.galvizo.v2.model.AdInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 
 * @Description:分析师搜索
 */
public class AnalystSearchRequest extends EResearchBaseRequest {

	private long userId;
	public ArrayList<AdInfo> list = null;
	/**
	 * Defaults to an empty string so the one-argument constructor still sends an industryName
	 * parameter.
	 */
	private String industryName = "";
	private int sort;
	public static int SORT_ATTENTION = 0;
	public static int SORT_INDUSTRY = 1;
	public static int SORT_ANALYST = 2;

	/**
	 * Builds the unfiltered search: industryName stays "" and sort is 0, the same value as
	 * SORT_ATTENTION.
	 */
	public AnalystSearchRequest(Context context) {
		super(context, "EResearch-AnalystSearchRequest");
		UserSession session = UserSession.getInstance(context);
		userId = session.getUserId();
		sort = 0;
	}

	/**
	 * industryName and sort are stored as given, with no check that sort is one of the three SORT_
	 * constants.
	 */
	public AnalystSearchRequest(Context context, String industryName, int sort) {
		super(context, "EResearch-AnalystSearchRequest");
		UserSession session = UserSession.getInstance(context);
		userId = session.getUserId();
		this.industryName = industryName;
		this.sort = sort;
	}

	@Override
	public boolean initParamOnLaunch() {
		set_get(AppGlobal.getEResearchUrl() + "/api/Researcher.GetResearcherSeach");
		add_param("AppId", "10055");
		add_param("userId", userId);
		// Sent even when empty, so the server always receives all four parameters.
		add_param("industryName", industryName);
		add_param("sort", sort);
		Logger.error("AnalystListRequest",
				LogName() + " --- @" + toString() + " url: " + this.getUrlWithQueryString());
		return true;
	}

	@Override
	public void onStringRequestSuccess() {
		try {
			JSONTokener jsonParser = new JSONTokener(this.strResult);
			JSONObject person = new JSONObject(jsonParser);
			// Parses the whole response into AnalystSearchModel. A JSONException is logged and
			// reaches onFail.
			Object model = ResponseParseManager.parseObject(person, AnalystSearchModel.class);
			if (this.onResponseListener != null) {
				// The listener gets the model as an Object and must cast it to AnalystSearchModel;
				// with no listener the parsed result is dropped.
				this.onResponseListener.onSuccessResponse(model);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.error("AnalystListRequest", "jsonError");
			if (this.onResponseListener != null) {
				this.onResponseListener.onFail(this);
			}
		}
	}
}
