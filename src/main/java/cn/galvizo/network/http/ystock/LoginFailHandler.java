/*
 * Default push-login failure listener: it keeps its owning request but takes no action on failure.
 */
package cn.galvizo.network.http.ystock;

class LoginFailHandler implements PushLoginRequest.LoginFailListener{
	final PushLoginRequest mine;
	
	LoginFailHandler(PushLoginRequest l){
		this.mine = l;
	}

	@Override
	public void onLoginFail() {
		//默认什么都不处理
	}

}
