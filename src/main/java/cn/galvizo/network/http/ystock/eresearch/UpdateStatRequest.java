/*
 * Posts a counter update for one item, telling the server which statistic to change through a
 * numeric flag and by how much through count.
 */
package cn.galvizo.network.http.ystock.eresearch;

import android.content.Context;

import cn.galvizo.AppGlobal;
import cn.galvizo.network.parse.ApiResponseModel;

public class UpdateStatRequest extends EResearchBaseRequest {
	private long belongId;
	
	private int flag;
	
	/**
	 * Values meant for the flag argument; the constructor does not check that flag is one of them.
	 */
	public static final int VISIT_COUNT_FLAG = 1;
	public static final int COLLECT_COUNT_FLAG = 2;
	public static final int SHARE_COUNT_FLAG = 3;
	public static final int COMMENT_COUNT_FLAG = 4;
	public static final int VIDEO_CLICK_COUNT = 5;

	private int count;
	
	public UpdateStatRequest(Context context, long belongId, int flag, int count) {
		super(context, "UpdateStatRequest");
		this.belongId = belongId;
		this.flag = flag;
		this.count = count;
	}

	@Override
	public boolean initParamOnLaunch() {
		set_post(AppGlobal.getEResearchUrl() + "/api/Satistics.PostReportStatistic");	
		add_param("AppId", "APP_ID_PLACEHOLDER");
		add_param("belongId", belongId);
		add_param("flag", flag);
		add_param("count", count);
		return true;
	}

	@Override
	public void onStringRequestSuccess() {
		ApiResponseModel base = (ApiResponseModel) processResponseStr(
				strResult, ApiResponseModel.class);

		// A null parse result is still passed to the listener as the success value.
		if (onResponseListener != null) {
			onResponseListener.onSuccessResponse(base);
		}
	}

}
