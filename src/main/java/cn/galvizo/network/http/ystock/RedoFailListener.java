/*
 * Routes a login failure to the wrapped request's onRedoFail so its failure fields and callback
 * run.
 */
package cn.galvizo.network.http.ystock;

class RedoFailListener implements PushLoginRequest.LoginFailListener{

	final RetryStringRequest request;
	
	RedoFailListener(RetryStringRequest request){
		this.request = request;
	}
	
	@Override
	public void onLoginFail() {
		request.onRedoFail();
	}

}
