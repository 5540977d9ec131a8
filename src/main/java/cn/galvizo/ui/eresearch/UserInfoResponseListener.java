/*
 * Applies the first UserInfoModel of a user info reply to the user block. A null or empty list, or
 * a null first entry, leaves everything unchanged. Otherwise the focus and favorite counts are
 * shown for every user. For user type 1, the researcher id is also saved to the session, and the
 * fan counts and profile are shown.
 */
package cn.galvizo.ui.eresearch;

import cn.galvizo.user.UserSession;
import cn.galvizo.network.http.ystock.RetryStringRequest;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.UserInfoModel;

import java.util.List;

class UserInfoResponseListener implements EResearchBaseRequest.OnResponseListener {

	final ERBlockUserMain block;
	
	UserInfoResponseListener(ERBlockUserMain block) {
		this.block = block;
	}

	@Override
	public void onSuccessResponse(Object dataResponse) {
		List<UserInfoModel> infos = (List<UserInfoModel>)dataResponse;
		if (infos == null || infos.isEmpty() || infos.get(0) == null) {
			return;
		}
		block.userInfo = infos.get(0);
		block.attentionView.setText(block.userInfo.getFocusOnNum() + "");
		block.collectView.setText(block.userInfo.getFavoriteNum() + "");
		if (UserSession.getInstance(block.context).getUserType() == 1) {
			if (block.userInfo != null) {
				UserSession.getInstance(block.context).setResearcherId(block.userInfo.getResearcherId());
			}
			block.analystFansView.setText(block.userInfo.getFansNumResearcher() + "");
			block.generalFansView.setText(block.userInfo.getFansNumUser() + "");
			block.showUserInfo(block.userInfo);
		}
	}

	@Override
	public void onFail(RetryStringRequest request) {
	}

}
