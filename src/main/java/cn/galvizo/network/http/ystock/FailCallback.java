/*
 * Turns a failed re-login into a failure of the waiting request by calling its onRequestFailed.
 */
package cn.galvizo.network.http.ystock;

class FailCallback implements PushLoginRequest.LoginFailListener {
	final RetryableHttpRequest request;

	FailCallback(RetryableHttpRequest request) {
		this.request = request;
	}

	@Override
	public void onLoginFail() {
		request.onRequestFailed();
	}
}
