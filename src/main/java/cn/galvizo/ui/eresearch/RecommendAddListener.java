/*
 * Handles the reply to creating a recommendation group. On success it closes the popup, reads the
 * new group id from the reply message and submits each entry of the block's portfolioDetails to
 * that group for the current user. On failure it shows the server's retMsg, or a generic toast
 * when the reply is null.
 */
package cn.galvizo.ui.eresearch;

import android.widget.Toast;

import cn.galvizo.user.UserSession;
import cn.galvizo.network.http.ystock.RetryStringRequest;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.ApiResponseModel;
import cn.galvizo.network.parse.RecommendDetailModel;

import java.util.ArrayList;
import java.util.List;

class RecommendAddListener implements EResearchBaseRequest.OnResponseListener {

	final ERBlockMyRecommend block;

	RecommendAddListener(ERBlockMyRecommend block) {
		this.block = block;
	}

	@Override
	public void onSuccessResponse(Object dataResponse) {
		ApiResponseModel response = (ApiResponseModel) dataResponse;
		if (response != null && response.isSuccess()) {
			block.closePopup();
			// The message of a successful reply is parsed as the group id, so it has to be a
			// decimal long: "12" becomes 12.
			long groupId = Long.parseLong(response.getMessage());
			List<RecommendDetailModel> details = new ArrayList<RecommendDetailModel>();
			// When portfolioDetails is null or empty, the only effect is the closed popup.
			if (block.portfolioDetails != null && !block.portfolioDetails.isEmpty()) {
				details.addAll(block.portfolioDetails);
				// The loop runs for the size of the copy made just above. Each detail is submitted
				// separately with 0 as the first argument, the parsed group id and the session's
				// user id.
				for (int i = 0; i < details.size(); i++) {
					RecommendDetailModel detail = block.portfolioDetails.get(i);
					block.submitRecommendStock(0, groupId, UserSession.getInstance(block.context).getUserId(), detail);
				}
			}
		} else {
			if (response != null) {
				Toast.makeText(block.context, response.getRetMsg(), 1000).show();
			} else {
				Toast.makeText(block.context, "添加失败", 1000).show();
			}
		}
	}

	@Override
	public void onFail(RetryStringRequest request) {
		Toast.makeText(block.context, "添加失败", 1000).show();
	}

}
