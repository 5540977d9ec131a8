/*
 * Passes a successful stock list response body to the service, which parses it on a worker thread.
 */
package cn.galvizo.search.service;

import cn.galvizo.network.http.ystock.RetryStringRequest;

class StockListSuccessListener implements RetryStringRequest.SuccessListener {
	final StockBKUpdateService service;

	StockListSuccessListener(StockBKUpdateService service) {
		this.service = service;
	}

	@Override
	public void onRequestSuccess(String response) {
		service.onStockListResponse(response);
	}
}
