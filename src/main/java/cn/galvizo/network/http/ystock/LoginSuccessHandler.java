/*
 * Default push-login success listener that starts the push-info request through the login request
 * that owns it.
 */
package cn.galvizo.network.http.ystock;

/**
 * 默认的登录成功处理：请求推送信息
 */
class LoginSuccessHandler implements PushLoginRequest.LoginSuccessListener{
	final PushLoginRequest mine;
	
	LoginSuccessHandler(PushLoginRequest l){
		this.mine = l;
	}

	@Override
	public void onLoginSuccess() {
		this.mine.startPushInfoRequest();
	}

}
