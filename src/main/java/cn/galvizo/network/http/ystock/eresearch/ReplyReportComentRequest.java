/*
 * Posts a reply to an existing report comment and passes the server's answer, which
 * processResponseStr parses into an ApiResponseModel, to the listener.
 */
package cn.galvizo.network.http.ystock.eresearch;

import android.content.Context;

import cn.galvizo.Logger;
import cn.galvizo.AppGlobal;
import cn.galvizo.network.parse.ApiResponseModel;

public class ReplyReportComentRequest extends EResearchBaseRequest {

	/**
	 * The comment being replied to; it is sent with the reply text and a user id that the caller
	 * supplies rather than one read from the session.
	 */
	private long commentId;
	private long userId;
	private String comment;
	
	public ReplyReportComentRequest(Context context ,long commentId, long userId, String comment) {
		super(context, "SendReportCommentRequest");
		this.commentId = commentId;
		this.userId = userId;
		this.comment = comment;

	}

	@Override
	public boolean initParamOnLaunch() {
		set_post(AppGlobal.getEResearchUrl() + "/api/Comment.ReplyReportComent");
		add_param("AppId", "APP_ID_PLACEHOLDER");
		add_param("commentId", commentId);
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
