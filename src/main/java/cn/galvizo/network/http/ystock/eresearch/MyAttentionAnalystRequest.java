/*
 * Fetches one page of the researchers the current user follows, with a GET keyed by the session's
 * user id, and parses the whole JSON reply into an AnalystSearchModel for the listener. Both
 * constructors copy the user id at construction time, so an existing request keeps that id even if
 * the session user changes later. Malformed JSON calls onFail instead.
 */
package cn.galvizo.network.http.ystock.eresearch;

import android.content.Context;

import cn.galvizo.Logger;
import cn.galvizo.AppGlobal;
import cn.galvizo.user.UserSession;
import cn.galvizo.v2.model.AdInfo;
import cn.galvizo.network.parse.AnalystSearchModel;
import cn.galvizo.network.response.eresearch.ResponseParseManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MyAttentionAnalystRequest extends EResearchBaseRequest {

	private long userId;
	public ArrayList<AdInfo> list = null;
	/**
	 * Page numbering starts at 1 by default; the one-argument constructor keeps 1, and the
	 * two-argument one takes the caller's value.
	 */
	private int pageIndex = 1;
	/**
	 * Fixed at 10; no constructor changes it.
	 */
	private int pageSize = 10;

	public MyAttentionAnalystRequest(Context context) {
		super(context,"EResearch-AnalystListRequest");
		userId = UserSession.getInstance(context).getUserId();
	}
	
	public MyAttentionAnalystRequest(Context context, int pageIndex) {
		super(context,"EResearch-AnalystListRequest");
		userId = UserSession.getInstance(context).getUserId();
		this.pageIndex = pageIndex;
	}

	@Override
	public boolean initParamOnLaunch() {
		set_get(AppGlobal.getEResearchUrl() + "/api/ResearcherView.GetResearcherAttention");			
		add_param("AppId", "APP_ID_PLACEHOLDER");
		add_param("userId",userId);
		add_param("pageIndex",pageIndex);
		add_param("pageSize",pageSize);

		Logger.error("AnalystListRequest",this.LogName()+" --- @"+this.toString()+" url: "+getUrlWithQueryString());
		return true;
	}

	@Override
	public void onStringRequestSuccess() {
		JSONTokener jsonParser;
		try {
			jsonParser = new JSONTokener(strResult);
			JSONObject root = new JSONObject(jsonParser);
			Object base = ResponseParseManager.parseObject(root, AnalystSearchModel.class);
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
