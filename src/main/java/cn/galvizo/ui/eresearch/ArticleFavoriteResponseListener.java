/*
 * Reports the result of an article favorite request through toasts on the ERBlockAnalystArticle it
 * was built with. A successful ApiResponseModel also moves the block to stat 2 through updateStat.
 * A failed reply shows the server's retMsg, and a null reply or a failed request shows a generic
 * failure text.
 */
package cn.galvizo.ui.eresearch;

import android.widget.Toast;

import cn.galvizo.network.http.ystock.RetryStringRequest;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.ApiResponseModel;

class ArticleFavoriteResponseListener implements EResearchBaseRequest.OnResponseListener {

	final ERBlockAnalystArticle block;
	
	ArticleFavoriteResponseListener(ERBlockAnalystArticle block) {
		this.block = block;
	}

	@Override
	public void onSuccessResponse(Object dataResponse) {
		ApiResponseModel model = (ApiResponseModel) dataResponse;
		if (model != null && model.isSuccess()) {
			Toast.makeText(block.context, "收藏成功", 500).show();
			block.updateStat(2);
		} else {
			if (model != null) {
				Toast.makeText(block.context, model.getRetMsg(), 500).show();
			} else {
				Toast.makeText(block.context, "收藏失败", 500).show();
			}
		}
	}

	@Override
	public void onFail(RetryStringRequest request) {
		Toast.makeText(block.context, "收藏失败", 500).show();
	}

}
