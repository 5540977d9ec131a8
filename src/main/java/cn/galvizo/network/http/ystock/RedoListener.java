/*
 * After a successful login, resets the wrapped request and sends it again through action().
 */
package cn.galvizo.network.http.ystock;

class RedoListener implements PushLoginRequest.LoginSuccessListener{

	final RetryStringRequest request;
	
	RedoListener(RetryStringRequest request){
		this.request = request;
	}
	
	@Override
	public void onLoginSuccess() {
		request.reset();
		request.action();
	}

}
