/*
 * Fetches a page of essence reports through set_get, sending pageIndex, a fixed pageSize of 10,
 * and the searchType, columnId and researchId filters. The reply is parsed into a ReportModel for
 * the listener, and a JSON error goes to onFail. For example, new EssenceRequest(ctx, TYPE_COLUMN,
 * 5, 0L, 2) sends pageIndex 2, pageSize 10, searchType 2, columnId 5 and researchId 0.
 */
package cn.galvizo.network.http.ystock.eresearch;

import android.content.Context;

import cn.galvizo.AppGlobal;
import cn.galvizo.Logger;
import cn.galvizo.network.parse.ReportModel;
import cn.galvizo.network.response.eresearch.ResponseParseManager;
import cn.galvizo.v2.model.AdInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 分析精髓
 * 
 */
public class EssenceRequest extends EResearchBaseRequest {
	private long researchId;
	private int columnId;
	private int searchType;
	private int pageIndex = 1;
	/**
	 * No constructor changes this, so every page holds 10 items.
	 */
	private int pageSize = 10;
	/**
	 * INVALID and TYPE_DEFAULT are both 0, the value the first two constructors use for searchType
	 * and columnId.
	 */
	public static int INVALID = 0;
	public static int TYPE_DEFAULT = 0;
	public static int TYPE_COLUMN = 2;
	public static int TYPE_ANALYST = 3;
	public ArrayList<AdInfo> list = null;

	/**
	 * Requests the first page with every filter at 0.
	 */
	public EssenceRequest(Context context) {
		super(context, "EResearch-EssenceRequest");
		searchType = 0;
		columnId = 0;
		researchId = 0L;
	}

	/**
	 * 
	 * @param context
	 */
	public EssenceRequest(Context context, int pageIndex) {
		// Only the page changes here; all filters stay at 0.
		super(context, "EResearch-EssenceRequest");
		searchType = 0;
		columnId = 0;
		researchId = 0L;
		this.pageIndex = pageIndex;
	}

	/**
	 * The values are taken as given; searchType is not checked against the TYPE_ constants.
	 */
	public EssenceRequest(Context context, int searchType, int columnId, long researchId, int pageIndex) {
		super(context, "EResearch-EssenceRequest");
		this.searchType = searchType;
		this.columnId = columnId;
		this.researchId = researchId;
		this.pageIndex = pageIndex;
	}

	@Override
	public boolean initParamOnLaunch() {
		set_get(AppGlobal.getEResearchUrl() + "/api/Report.GetEssenceReport");
		add_param("AppId", "10055");
		add_param("pageIndex", pageIndex);
		add_param("pageSize", pageSize);
		add_param("searchType", searchType);
		add_param("columnId", columnId);
		add_param("researchId", researchId);
		Logger.error("EssenceRequest", LogName() + " --- @" + toString() + " url: " + this.getUrlWithQueryString());
		return true;
	}

	@Override
	public void onStringRequestSuccess() {
		try {
			JSONTokener jsonParser = new JSONTokener(this.strResult);
			JSONObject person = new JSONObject(jsonParser);
			// Parsed as ReportModel. A JSONException is logged and reaches onFail.
			Object model = ResponseParseManager.parseObject(person, ReportModel.class);
			if (this.onResponseListener != null) {
				// The listener receives the model as an Object to cast to ReportModel; with no
				// listener the result is dropped.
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
