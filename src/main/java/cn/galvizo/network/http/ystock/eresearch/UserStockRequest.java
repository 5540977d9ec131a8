/*
 * Fetches one page of the session user's stock list with a GET and passes the parsed
 * UserStockModel to the listener. The user id is taken from the session when the request is
 * constructed, and the page index comes from the caller or defaults to 1.
 */
package cn.galvizo.network.http.ystock.eresearch;

import android.content.Context;

import cn.galvizo.Logger;
import cn.galvizo.AppGlobal;
import cn.galvizo.user.UserSession;
import cn.galvizo.v2.model.AdInfo;
import cn.galvizo.network.parse.UserStockModel;
import cn.galvizo.network.response.eresearch.ResponseParseManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class UserStockRequest extends EResearchBaseRequest {

	private long userId;
	public ArrayList<AdInfo> list = null;
	private int pageIndex = 1;
	/**
	 * Requests 100 entries per page, against a default of 10 in the other paged requests here; no
	 * constructor changes it.
	 */
	private int pageSize = 100;

	public UserStockRequest(Context context) {
		super(context,"EResearch-AnalystListRequest");
		userId = UserSession.getInstance(context).getUserId();
	}
	
	public UserStockRequest(Context context, int pageIndex) {
		super(context,"EResearch-AnalystListRequest");
		userId = UserSession.getInstance(context).getUserId();
		this.pageIndex = pageIndex;
	}

	@Override
	public boolean initParamOnLaunch() {
		set_get(AppGlobal.getEResearchUrl() + "/api/UserStock.GetUserStockList");			
		add_param("AppId", "APP_ID_PLACEHOLDER");
		add_param("userId",userId);
		add_param("pageIndex",pageIndex);
		add_param("pageSize",pageSize);

		// The logged URL includes the user id and the paging values.
		Logger.error("UserStockRequest",this.LogName()+" --- @"+this.toString()+" url: "+getUrlWithQueryString());
		return true;
	}

	@Override
	public void onStringRequestSuccess() {
		JSONTokener jsonParser;
		try {
			jsonParser = new JSONTokener(strResult);
			JSONObject root = new JSONObject(jsonParser);
			// The whole root object is parsed, and no status field is checked before the listener
			// is called.
			Object base = ResponseParseManager.parseObject(root, UserStockModel.class);
			if (onResponseListener != null) {
				onResponseListener.onSuccessResponse(base);
			}
		} catch (JSONException e) {
			// Malformed JSON reaches onFail and is logged under the AnalystListRequest tag.
			e.printStackTrace();
			Logger.error("AnalystListRequest", "jsonError");
			if (onResponseListener != null) {
				onResponseListener.onFail(this);
			}
		}
	}

}
