/*
 * Routes a failed stock list request into the service with a null response, so parsing is skipped
 * but the service still finishes.
 */
package cn.galvizo.search.service;

import cn.galvizo.network.http.ystock.RetryStringRequest;

class StockListErrorListener implements RetryStringRequest.ErrorListener {
	final StockBKUpdateService service;

	StockListErrorListener(StockBKUpdateService service) {
		this.service = service;
	}

	@Override
	public void onError() {
		service.onStockListResponse(null);
	}
}
