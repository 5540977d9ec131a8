/*
 * Posts the current user's favourite mark for one report. The reply is converted with Gson into an
 * ApiResponseModel, which goes to the listener.
 */
package cn.galvizo.network.http.ystock.eresearch;

import android.content.Context;

import cn.galvizo.AppGlobal;
import cn.galvizo.network.parse.ApiResponseModel;
import cn.galvizo.user.UserSession;

/**
 * 
 * @description 收藏报告
 */
public class CollectReportRequest extends EResearchBaseRequest {

	private long userId;
	private long reportId;

	/**
	 * 
	 * @param context
	 * @param reportId
	 *            报告ID
	 */
	public CollectReportRequest(Context context, long reportId) {
		super(context, "CollectReportRequest");
		UserSession session = UserSession.getInstance(context);
		userId = session.getUserId();
		this.reportId = reportId;
	}

	@Override
	public boolean initParamOnLaunch() {
		set_post(AppGlobal.getEResearchUrl() + "/api/Report.PostUserFavoriteReport");
		add_param("AppId", "10055");
		add_param("userId", userId);
		add_param("reportId", reportId);
		return true;
	}

	@Override
	public void onStringRequestSuccess() {
		// processResponseStr returns null for empty text or a failed parse, and that null is still
		// passed to onSuccessResponse, so the listener must check it.
		ApiResponseModel model = (ApiResponseModel) this.processResponseStr(this.strResult, ApiResponseModel.class);
		if (this.onResponseListener != null) {
			this.onResponseListener.onSuccessResponse(model);
		}
	}
}
