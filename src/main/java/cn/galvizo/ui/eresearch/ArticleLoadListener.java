/*
 * Receives a loaded article as a ReportModel and stores it in the block's report field. It then
 * fills the block and loads the cover from that stored value, so both read the same report. A
 * failed request is ignored and leaves the block unchanged.
 */
package cn.galvizo.ui.eresearch;

import cn.galvizo.network.http.ystock.RetryStringRequest;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.ReportModel;

class ArticleLoadListener implements EResearchBaseRequest.OnResponseListener {

	final ERBlockAnalystArticle block;
	
	ArticleLoadListener(ERBlockAnalystArticle block) {
		this.block = block;
	}

	@Override
	public void onSuccessResponse(Object dataResponse) {
		block.report = (ReportModel)dataResponse;
		block.fillReport(block.report);
		block.loadCover(block.report);
	}

	@Override
	public void onFail(RetryStringRequest request) {
	}

}
