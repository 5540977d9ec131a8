/*
 * Fetches a page of the comments the current user has posted, from Comment.GetMyCommentList. The
 * reply becomes the inner AttentionCommentResposne, and its Message, a CommonApiContent of
 * ResearcherCommentApp, goes to the listener.
 */
package cn.galvizo.network.http.ystock.eresearch;

import android.content.Context;

import cn.galvizo.AppGlobal;
import cn.galvizo.data.eresearch.AbstractApiResponse;
import cn.galvizo.network.parse.ResearcherCommentApp;
import cn.galvizo.network.parse.response.CommonApiContent;
import cn.galvizo.user.UserSession;

/**
 * 对用户发表的评论进行汇总
 */
public class GetMyCommnetRequest extends EResearchBaseRequest {

	private long userId;
	private int pageSize = 10;
	private int pageIndex = 1;

	/**
	 * pageIndex and pageSize replace the defaults of 1 and 10; the user id is read from the
	 * session here, once.
	 */
	public GetMyCommnetRequest(Context context, int pageIndex, int pageSize) {
		super(context, "GetAttentionCommnetRequest");
		UserSession session = UserSession.getInstance(context);
		userId = session.getUserId();
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

	@Override
	public boolean initParamOnLaunch() {
		this.set_get(AppGlobal.getEResearchUrl() + "/api/Comment.GetMyCommentList");
		this.add_param("AppId", "10055");
		this.add_param("userId", userId);
		add_param("pageIndex", pageIndex);
		add_param("pageSize", pageSize);
		return true;
	}

	@Override
	public void onStringRequestSuccess() {

		AttentionCommentResposne resposne = (AttentionCommentResposne) processResponseStr(strResult,
				AttentionCommentResposne.class);
		// Empty or unparsable replies give no callback, so callers waiting for onFail will not
		// receive one.
		if (resposne != null) {
			if (this.onResponseListener != null) {
				this.onResponseListener.onSuccessResponse(resposne.getMessage());
			}
		}
	}

	class AttentionCommentResposne extends AbstractApiResponse {
		/**
		 * Gson fills this by the exact field name Message and uses its generic type to build
		 * ResearcherCommentApp items.
		 */
		private CommonApiContent<ResearcherCommentApp> Message;

		public CommonApiContent<ResearcherCommentApp> getMessage() {
			return Message;
		}

		public void setMessage(CommonApiContent<ResearcherCommentApp> message) {
			Message = message;
		}
	}
}
