/*
 * Applies the result of a push setting change. The type selects the setting: 1 is news push and 2
 * is analyst push. On a successful reply, the session flag is set to the requested value and the
 * matching switch shows its on or off image. Any other type changes nothing. A failed reply or
 * request shows a failure toast and leaves both the session and the switch unchanged.
 */
package cn.galvizo.ui.eresearch;

import android.widget.Toast;

import cn.galvizo.user.UserSession;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.network.http.ystock.RetryStringRequest;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.ApiResponseModel;

class UserSwitchResponseListener implements EResearchBaseRequest.OnResponseListener {

	final ERBlockUserMain block;
	private final int type;
	private final boolean enabled;

	UserSwitchResponseListener(ERBlockUserMain block, int type, boolean enabled) {
		this.block = block;
		this.type = type;
		this.enabled = enabled;
	}

	@Override
	public void onSuccessResponse(Object dataResponse) {
		ApiResponseModel response = (ApiResponseModel) dataResponse;
		if (response != null && response.isSuccess()) {
			if (type == 1) {
				UserSession.getInstance(block.context).setNewsPushEnabled(enabled);
				if (enabled) {
					block.newsPushView.setBackgroundResource(R.drawable.user_switch_h);
				} else {
					block.newsPushView.setBackgroundResource(R.drawable.user_switch_g);
				}
			} else if (type == 2) {
				UserSession.getInstance(block.context).setAnalystPushEnabled(enabled);
				if (enabled) {
					block.analystPushView.setBackgroundResource(R.drawable.user_switch_h);
				} else {
					block.analystPushView.setBackgroundResource(R.drawable.user_switch_g);
				}
			}
		} else {
			Toast.makeText(block.context, "操作失败", 1000).show();
		}

	}

	@Override
	public void onFail(RetryStringRequest request) {
		Toast.makeText(block.context, "操作失败", 1000).show();
	}

}
