/*
 * Fetches the full details of a single report by its id. Gson converts the reply into the inner
 * ReportModelData, and its Message, a ReportModel, is handed to the listener.
 */
package cn.galvizo.network.http.ystock.eresearch;

import android.content.Context;

import cn.galvizo.AppGlobal;
import cn.galvizo.data.eresearch.AbstractApiResponse;
import cn.galvizo.network.parse.ReportModel;

/**
 * 
 * @description 获取研报详情
 */
public class GetDetailReportInfoRequest extends EResearchBaseRequest {

	private long reportId;

	/**
	 * 获取独立报告的详细信息
	 * 
	 * @param context
	 * @param reportId
	 *        报告ID
	 */
	public GetDetailReportInfoRequest(Context context, long reportId) {
		super(context, "GetDetailReportInfoRequest");
		this.reportId = reportId;
	}

	@Override
	public boolean initParamOnLaunch() {
		set_get(AppGlobal.getEResearchUrl() + "/api/Report.GetReportDetail");
		add_param("AppId", "10055");
		add_param("reportId", reportId);
		return true;
	}

	@Override
	public void onStringRequestSuccess() {

		ReportModelData data = (ReportModelData) processResponseStr(strResult, ReportModelData.class);
		// A null wrapper, from empty text or a failed parse, means the listener is not called; a
		// missing Message key still delivers null.
		if (data != null && this.onResponseListener != null) {
			this.onResponseListener.onSuccessResponse(data.getMessage());
		}
	}

	class ReportModelData extends AbstractApiResponse {
		/**
		 * Must stay named Message for new Gson() to fill it from the JSON key of the same name.
		 */
		private ReportModel Message;

		public ReportModel getMessage() {
			return Message;
		}

		public void setMessage(ReportModel message) {
			Message = message;
		}
	}

}
