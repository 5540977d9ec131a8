/*
 * Posts a new comment on a report for the given user and passes the ApiResponseModel that
 * processResponseStr builds from the reply to the listener.
 */
package cn.galvizo.network.http.ystock.eresearch;

import android.content.Context;

import cn.galvizo.Logger;
import cn.galvizo.AppGlobal;
import cn.galvizo.network.parse.ApiResponseModel;

public class SendReportCommentRequest extends EResearchBaseRequest {

	private long reportId;
	private long userId;
	/**
	 * Sent as the comment form value; reportId and userId come from the caller rather than from
	 * the session.
	 */
	private String comment;
	
	public SendReportCommentRequest(Context context ,long reportId, long userId, String comment) {
		super(context, "SendReportCommentRequest");
		this.reportId = reportId;
		this.userId = userId;
		this.comment = comment;

	}

	@Override
	public boolean initParamOnLaunch() {
		set_post(AppGlobal.getEResearchUrl() + "/api/Comment.PostReportComment");
		add_param("AppId", "APP_ID_PLACEHOLDER");
		add_param("reportId", reportId);
		add_param("comment", comment);
		add_param("userId", userId);
		return true;
	}

	@Override
	public void onStringRequestSuccess() {
		try {
			ApiResponseModel base = (ApiResponseModel) processResponseStr(strResult, ApiResponseModel.class);
			if (onResponseListener != null) {
				onResponseListener.onSuccessResponse(base);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error("EssenceRequest", "jsonError");
		}
	}

}
