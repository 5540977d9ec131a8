/*
 * On a successful reply it refreshes the user block's switch states through updateSwitchStates. A
 * failure leaves them untouched, and the reply content is never read.
 */
package cn.galvizo.ui.eresearch;

import cn.galvizo.network.http.ystock.RetryStringRequest;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;

class UserRefreshResponseListener implements EResearchBaseRequest.OnResponseListener {

	final ERBlockUserMain block;
	
	UserRefreshResponseListener(ERBlockUserMain block) {
		this.block = block;
	}

	@Override
	public void onSuccessResponse(Object dataResponse) {
		block.updateSwitchStates();
	}

	@Override
	public void onFail(RetryStringRequest request) {
	}

}
