/*
 * Queries the server for one page of ReportModel data tied to the session user and an optional
 * stock filter, sending the user id, paging values and filter as GET parameters. The parsed model
 * goes to the listener, and malformed JSON calls onFail.
 */
package cn.galvizo.network.http.ystock.eresearch;

import android.content.Context;

import cn.galvizo.Logger;
import cn.galvizo.AppGlobal;
import cn.galvizo.user.UserSession;
import cn.galvizo.v2.model.AdInfo;
import cn.galvizo.network.parse.ReportModel;
import cn.galvizo.network.response.eresearch.ResponseParseManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ReportSearchRequest extends EResearchBaseRequest {

	private long userId;
	/**
	 * Never null, because it starts as the empty string and the constructor replaces it only with
	 * a non-null argument; a null stock therefore leaves the empty default in the query.
	 */
	private String stock = "";
	public ArrayList<AdInfo> list = null;
	/**
	 * Starts at 1 and only the three-argument constructor sets it; pageSize stays 10 with either
	 * constructor.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;

	
	public ReportSearchRequest(Context context) {
		super(context, "EResearch-ReportSearchRequest");
		// The user id is copied from the session once, here, and not when the request launches.
		userId = UserSession.getInstance(context).getUserId();
	}
	
	public ReportSearchRequest(Context context,String stock, int pageIndex) {
		super(context, "EResearch-ReportSearchRequest");
		userId = UserSession.getInstance(context).getUserId();
		this.pageIndex = pageIndex;
		if (stock != null) {
			this.stock = stock;
		}
	}

	@Override
	public boolean initParamOnLaunch() {
		set_get(AppGlobal.getEResearchUrl() + "/api/UserStock.GetUserStock");	
		
		add_param("AppId", "APP_ID_PLACEHOLDER");
		add_param("userId",userId);
		add_param("pageIndex", pageIndex);
		add_param("pageSize", pageSize);
		add_param("stock",stock);

		Logger.error("EssenceRequest",this.LogName()+" --- @"+this.toString()+" url: "+getUrlWithQueryString());
		return true;
	}

	@Override
	public void onStringRequestSuccess() {
		JSONTokener jsonParser;
		try {
			jsonParser = new JSONTokener(strResult);
			JSONObject root = new JSONObject(jsonParser);
			Object base = ResponseParseManager.parseObject(root, ReportModel.class);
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
