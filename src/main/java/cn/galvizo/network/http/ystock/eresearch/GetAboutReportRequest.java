/*
 * Fetches reports related to one report, using the page size and page index the caller supplies.
 * Gson converts the reply into the inner AnalystResponseData wrapper, and only its Message, an
 * AnalystReportResponse, reaches the listener.
 */
package cn.galvizo.network.http.ystock.eresearch;

import android.content.Context;

import cn.galvizo.AppGlobal;
import cn.galvizo.data.eresearch.AbstractApiResponse;
import cn.galvizo.network.parse.response.AnalystReportResponse;

/**
 * 
 * @description 获取相关报告
 */
public class GetAboutReportRequest extends EResearchBaseRequest {

	private long reportId;
	private int pageSize;
	private int pageIndex;

	/**
	 * @param context
	 * @param reportId
	 *            报告ID
	 * @param pageSize
	 *            每页数量
	 * @param pageIndex
	 *            页码
	 * 
	 */
	public GetAboutReportRequest(Context context, long reportId, int pageSize, int pageIndex) {
		super(context, "GetAboutReportRequest");
		this.reportId = reportId;
		this.pageSize = pageSize;
		this.pageIndex = pageIndex;
	}

	@Override
	public boolean initParamOnLaunch() {

		this.set_get(AppGlobal.getEResearchUrl() + "/api/Report.GetReportDetailRelated");
		this.add_param("AppId", "10055");
		this.add_param("reportId", reportId);
		this.add_param("pageSize", pageSize);
		this.add_param("pageIndex", pageIndex);
		return true;
	}

	@Override
	public void onStringRequestSuccess() {
		AnalystResponseData data = (AnalystResponseData) processResponseStr(strResult, AnalystResponseData.class);
		// When the reply is empty or fails to parse, neither onSuccessResponse nor onFail is
		// called, so the listener hears nothing.
		if (data != null) {
			if (this.onResponseListener != null) {
				// getMessage may be null if the reply has no Message key; that null still goes to
				// the listener.
				this.onResponseListener.onSuccessResponse(data.getMessage());
			}
		}
	}

	class AnalystResponseData extends AbstractApiResponse {
		/**
		 * new Gson() maps JSON keys to field names as written, so this field must stay named
		 * Message to be filled.
		 */
		private AnalystReportResponse Message;

		public AnalystReportResponse getMessage() {
			return Message;
		}

		public void setMessage(AnalystReportResponse message) {
			Message = message;
		}
	}
}
