/*
 * Handles the reply to a profile update. It carries the intro and industry that were sent, and the
 * progress dialog shown during the request. On success it shows the new values in the note and tag
 * views; any other reply shows a failure toast. Every outcome, including a failed request, then
 * dismisses the update popup and the progress dialog.
 */
package cn.galvizo.ui.eresearch;

import android.app.ProgressDialog;
import android.widget.Toast;

import cn.galvizo.network.http.ystock.RetryStringRequest;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.ApiResponseModel;

class UserProfileUpdateResponseListener implements EResearchBaseRequest.OnResponseListener {

	final ERBlockUserMain block;
	private final String intro;
	private final String industry;
	private final ProgressDialog dialog;
	
	UserProfileUpdateResponseListener(ERBlockUserMain block, String intro, String industry, ProgressDialog dialog) {
		this.block = block;
		this.intro = intro;
		this.industry = industry;
		this.dialog = dialog;
	}

	@Override
	public void onSuccessResponse(Object dataResponse) {
		ApiResponseModel response = (ApiResponseModel) dataResponse;
		if (response != null && response.isSuccess()) {
			block.noteView.setText("个人简介 :" + intro);
			block.tagView.setText(industry);
			// userInfo is updated too, with the note as the server stores it (UpdateUserInfoRequest),
			// so the save button's unchanged check compares against the new values.
			block.userInfo.setNote("个人简介 :" + intro);
			block.userInfo.setIndustryName(industry);
			Toast.makeText(block.context, "更新成功", 1000).show();
		} else {
			Toast.makeText(block.context, "更新失败", 1000)
			.show();
		}
		// Any exception while dismissing is caught and ignored. The progress dialog is dismissed
		// only after the popup dismissal returns normally.
		try {
			block.updatePopup.dismiss();
			dialog.dismiss();
		} catch (Exception e) {
		}
	}

	@Override
	public void onFail(RetryStringRequest request) {
		try {
			block.updatePopup.dismiss();
			dialog.dismiss();
		} catch (Exception e) {
		}
	}

}
