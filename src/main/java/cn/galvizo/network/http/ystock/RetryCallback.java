/*
 * When a re-login succeeds, starts the request that was waiting on it again from the beginning.
 */
package cn.galvizo.network.http.ystock;

class RetryCallback implements PushLoginRequest.LoginSuccessListener {
	final RetryableHttpRequest request;

	RetryCallback(RetryableHttpRequest request) {
		this.request = request;
	}

	@Override
	public void onLoginSuccess() {
		request.startRequest();
	}
}
