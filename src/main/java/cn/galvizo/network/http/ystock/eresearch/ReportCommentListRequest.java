/*
 * Loads one page of the comments on a report and passes the inner Message payload to the listener.
 * The payload is unwrapped from a ReportCommentData envelope that processResponseStr fills in from
 * the reply.
 */
package cn.galvizo.network.http.ystock.eresearch;

import android.content.Context;

import cn.galvizo.AppGlobal;
import cn.galvizo.data.eresearch.AbstractApiResponse;
import cn.galvizo.data.eresearch.ReportCommentResponse;

public class ReportCommentListRequest extends EResearchBaseRequest {
	
	private long reportId;
	private int pageIndex;
	/**
	 * Defaults to 10, but the four-argument constructor overwrites it; the one-argument
	 * constructor leaves reportId and pageIndex at 0.
	 */
	private int pageSize = 10;

	public ReportCommentListRequest(Context context) {
		super(context, "ReportCommentListRequest");
	}

	public ReportCommentListRequest(Context context, long reportId,int pageIndex, int pageSize) {
		// Chains to the one-argument constructor so the log name is set in one place before the
		// fields are assigned.
		this(context);
		this.reportId = reportId;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

	@Override
	public boolean initParamOnLaunch() {

		set_get(AppGlobal.getEResearchUrl() + "/api/Comment.GetReportCommentList");	
		add_param("AppId", "APP_ID_PLACEHOLDER");
		add_param("reportId",reportId);
		add_param("pageIndex",pageIndex);
		add_param("pageSize", pageSize);

		return true;
	}

	@Override
	public void onStringRequestSuccess() {			
		ReportCommentData base = (ReportCommentData) processResponseStr(strResult, ReportCommentData.class);
		
		if (onResponseListener != null) {
			// RetCode "0" or "1" unwraps the Message payload. Any other code, or a null parse
			// result, passes null.
			if(base != null && ("0".equals(base.getRetCode()) || "1".equals(base.getRetCode()))){
				onResponseListener.onSuccessResponse(base.getMessage());
			}else{
				onResponseListener.onSuccessResponse(null);
			}
		} 
	}
	
	/**
	 * Response envelope: AbstractApiResponse supplies the getRetCode checked in
	 * onStringRequestSuccess, and this subclass adds the typed Message field.
	 */
	class ReportCommentData extends AbstractApiResponse{

		private ReportCommentResponse Message;

		public ReportCommentResponse getMessage() {
			return Message;
		}

		public void setMessage(ReportCommentResponse message) {
			Message = message;
		}
		
	}

}
