package cn.galvizo.network.http.ystock;

/**
 * Posted through a Handler after a delay; retries only if a network is connected and otherwise
 * reports failure.
 */
class RetryTask implements Runnable {
	final RetryableHttpRequest request;

	RetryTask(RetryableHttpRequest request) {
		this.request = request;
	}

	@Override
	public void run() {
		if (request.isNetworkConnected()) {
			request.startRequest();
		} else {
			request.onRequestFailed();
		}
	}
}
