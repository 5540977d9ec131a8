/*
 * Base class for single-string HTTP requests. A finished call with a body goes to
 * onStringRequestSuccess; anything else goes to onFail, which retries after a delay once AppGlobal
 * has toggled the host, and gives up through onRedoFail. Subclasses override these hooks and call
 * reLoginPushService when the server rejects the token. Without overrides, success and failure
 * reach the optional SuccessListener and ErrorListener.
 */
package cn.galvizo.network.http.ystock;

import android.content.Context;
import android.os.Handler;

import cn.galvizo.AppGlobal;
import cn.galvizo.Logger;
import cn.galvizo.network.http.async.AsyncHttpRequest;
import cn.galvizo.push.PushService2;

/**
 * 请求结果为简单字符串类型的请求，可以实现带重试机制的请求请求方式
 * 
 */
public class RetryStringRequest extends AsyncHttpRequest {

	/**
	 * Retries also need to_switch_srv to be true (the default; a request may turn it off); a
	 * failure with it false goes straight to onRedoFail.
	 */
	protected boolean is_WarningUrl = false;// 是否警告请求
	protected boolean to_switch_srv = false;// 失败时是否切换服务器重试
	
	public RetryStringRequest(Context ctx, String reqCode) {
		super(ctx, AppGlobal.httpRequestHelper, reqCode);
		is_WarningUrl = true;
		to_switch_srv = true;
	}
	
	@Override
	protected boolean initParamOnLaunch() {
		return true;
	}
	
	@Override
	protected void initParamOnThread() {}
	
	@Override
	protected void onPreProcess() {}
	
	@Override
	protected void onSuccess() {
		// A missing body counts as a failure, so it takes the retry path as well.
		if (getResponseBody() != null) {
			onStringRequestSuccess();
		} else {
			onFail();
		}
	}
	
	@Override
	protected void onFail() {
		if (is_WarningUrl && !isCancelled() && to_switch_srv) {
			redoRequest(1000);
		} else {
			// Subclasses override onRedoFail to set a failure code and notify their own listener.
			onRedoFail();
		} 
	}
	
	/** 设置是否为警告请求 */
	public void set_is_WarningUrl(boolean is_WarningUrl) {
		this.is_WarningUrl = is_WarningUrl;
	}
	
	/**
	 * 请求成功回调方法
	 */
	public void onStringRequestSuccess() {
		if (mRequestSuccessListener != null) {
			String response = getResponseString();
			mRequestSuccessListener.onRequestSuccess(response);
		}
	}
	protected ErrorListener mRequestErrorListener = null;
	protected SuccessListener mRequestSuccessListener = null;
	
	/**
	 * 重试失败，通知错误监听
	 */
	public void onRedoFail() {
		if (mRequestErrorListener != null) {
			mRequestErrorListener.onError();
		}
	}
	
	public interface SuccessListener {
		public void onRequestSuccess(String response);
	}
	public interface ErrorListener {
		public void onError();
	}
	
	/**
	 * 重新登录push服务
	 */
	protected void reLoginPushService() {
		try {
			PushService2.setWaringLoggedOut();
		} catch (Exception e) {
			Logger.print(LogName() + " resetStateUnlogin fail @" + this.toString()
					+ " error: " + e.toString());
		}
		PushLoginRequest req = new PushLoginRequest(ctx);
		// The login runs asynchronously and this request is handed to both login listeners; this
		// method returns before the login completes.
		req.setLoginSuccessListener(new RedoListener(this));
		req.setLoginFailListener(new RedoFailListener(this));
		req.action();
	}

	/**
	 * 重新请求service
	 * @param delayMillis 延迟毫秒数
	 */
	protected void redoRequest(long delayMillis) {
		// 判断是否为需要重试的请求
		if (isNetworkAvailable() && ctx != null && needRedoRequest()) {
			// The retry is posted to the context's main looper, so it runs on that thread after
			// the delay.
			Handler handler = new Handler(ctx.getMainLooper());
			handler.postDelayed(new RedoTask(this), delayMillis);
		} else {
			onRedoFail();
		}
	}
	
	
	/**
	 * Calling this flips the global host as a side effect, and the toggle's result decides whether
	 * a retry happens; a request that is not a warning request never retries.
	 */
	protected boolean needRedoRequest() {
		boolean needRedo = false;
		if (is_WarningUrl) {
			needRedo = AppGlobal.toggleHost();
		}
		return needRedo;
	}
	
	public void setOnRequestErrorListener(ErrorListener l){
		this.mRequestErrorListener = l;
	}
	
	public void setOnRequestSuccessListener(SuccessListener l){
		this.mRequestSuccessListener = l;
	}
}
