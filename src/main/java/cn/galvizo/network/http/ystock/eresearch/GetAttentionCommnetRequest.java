/*
 * Fetches a page of the latest comments from researchers the current user follows. Gson converts
 * the reply into the inner AttentionCommentResposne, and its Message, a CommonApiContent of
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
 * 最新关注分析师发布的评论。
 */
public class GetAttentionCommnetRequest extends EResearchBaseRequest {

	private long userId;
	private int pageSize = 10;
	/**
	 * These defaults are always overwritten by the constructor's arguments.
	 */
	private int pageIndex = 1;

	public GetAttentionCommnetRequest(Context context, int pageIndex, int pageSize) {
		super(context, "GetAttentionCommnetRequest");
		UserSession session = UserSession.getInstance(context);
		// The user id is captured at construction.
		userId = session.getUserId();
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

	@Override
	public boolean initParamOnLaunch() {
		this.set_get(AppGlobal.getEResearchUrl() + "/api/ResearcherView.GetResearcherCommentList");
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
		// An empty reply or a failed parse produces no callback at all, not even onFail.
		if (resposne != null) {
			if (this.onResponseListener != null) {
				this.onResponseListener.onSuccessResponse(resposne.getMessage());
			}
		}
	}

	class AttentionCommentResposne extends AbstractApiResponse {
		/**
		 * Gson reads the field's declared generic type, so the items come out as
		 * ResearcherCommentApp; the name must stay Message to match the JSON key.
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
