/*
 * Posts a text entry for the session's user and hands the parsed ApiResponseModel to the listener.
 */
package cn.galvizo.network.http.ystock.eresearch;

import android.content.Context;

import cn.galvizo.AppGlobal;
import cn.galvizo.user.UserSession;
import cn.galvizo.network.parse.ApiResponseModel;

public class SubmitPuslishRequest extends EResearchBaseRequest {

	private long userId;
	private String content;

	public SubmitPuslishRequest(Context context, String content) {
		super(context, "SubmitPuslishRequest");
		// The user id is read from the session when the request is built.
		userId = UserSession.getInstance(context).getUserId();
		this.content = content;
	}

	@Override
	public boolean initParamOnLaunch() {	
		set_post(AppGlobal.getEResearchUrl() + "/api/ResearcherView.PostResearcherView");
		add_param("AppId", "APP_ID_PLACEHOLDER");
		add_param("userId", userId);
		add_param("content", content);
		return true;
	}

	@Override
	public void onStringRequestSuccess() {
		ApiResponseModel base = (ApiResponseModel) processResponseStr(
				strResult, ApiResponseModel.class);
		// A null parse result is dropped, so in that case the listener gets no callback at all.
		if (base != null) {
			if (onResponseListener != null) {
				onResponseListener.onSuccessResponse(base);
			}
		}
	}

}
