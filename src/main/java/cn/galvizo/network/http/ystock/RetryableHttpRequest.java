/*
 * Base for string HTTP requests that retry and can log in again. startRequest dispatches a message
 * that leads to onRequestLaunch, which checks canLaunch, calls sendRequest and queues the task.
 * Connection errors and error callbacks go to retryLater, where shouldRetry allows three quick
 * retries and then asks AppGlobal to switch host. resetLoginState runs a PushLoginRequest whose
 * success restarts this request and whose failure calls onRequestFailed.
 */
package cn.galvizo.network.http.ystock;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import cn.galvizo.AppGlobal;
import cn.galvizo.Logger;
import cn.galvizo.network.http.StringHttpTask;
import cn.galvizo.network.http.async.RequestQueue;
import cn.galvizo.push.PushService2;

import org.apache.http.HttpResponse;

public abstract class RetryableHttpRequest extends StringHttpTask {

	protected Context context2;

	private int retryCount = 0;

	protected boolean retryEnabled = true;

	public Context getContext() {
		return context2;
	}

	public RetryableHttpRequest(Context context) {
		// Null is refused at once; isNetworkConnected, the retry Handler and resetLoginState all
		// use this context.
		if (context == null) {
			throw new RuntimeException();
		}
		context2 = context;
		retryEnabled = true;

		// The callbacks are given as method names, so renaming onStringRequestSuccess,
		// onStringRequestError or onRequestLaunch must be matched in these strings.
		setSuccessCallback(this, "onStringRequestSuccess");
		setFailureCallback(this, "onStringRequestError");
		setRefreshCallback(this, "onRequestLaunch");
	}

	public void startRequest() {
		Logger.print("yc=http-base --- action  @" + toString());
		dispatchMessage(100, this);
	}

	public void onRequestLaunch(RetryableHttpRequest request) {
		Logger.print("yc=http-base --- onRequestLaunch " + " @"
				+ toString());

		try {
			if (canLaunch()) {
				sendRequest();

				// An exception from canLaunch, sendRequest or the queue call is logged and turned
				// into onRequestFailed.
				RequestQueue.execute(this);
			} else {
				onRequestFailed();
			}

		} catch (Exception e) {
			Logger.print("yc=http-base --- onRequestLaunch fail " + " @"
					+ toString() + "  error: " + e.toString());
			onRequestFailed();
		}
	}

	public abstract void sendRequest();

	public boolean canLaunch() {
		return true;
	}

	// 连续重试 3 次后，允许时切换服务器再重试
	protected boolean shouldRetry() {
		boolean ret;
		// Trace: failures one to three raise retryCount to 1, 2, 3 and return true. The fourth
		// call sees 3, resets the count to 0 and returns what toggleHost returns. With
		// retryEnabled false it returns false instead.
		if (retryCount >= 3) {
			if (retryEnabled) {
				retryCount = 0;
				ret = AppGlobal.toggleHost();
			} else {
				ret = false;
			}
		} else {
			retryCount++;
			ret = true;
		}
		return ret;
	}

	protected void resetRetryCount() {
		retryCount = 0;
	}

	public synchronized void onStringRequestError(Object error) {
		Logger.print("yc=http-base --- onStringRequestError " + " @"
				+ toString() + "  error: " + error);
		// A state other than 1 is retried after one second; state 1 fails at once.
		if (state != 1) {
			retryLater(1000L);
		} else {
			onRequestFailed();
		}
	}

	protected void retryLater(long delayMills) {
		if (context2 != null) {
			// The Handler uses the main looper, so RetryTask runs on the main thread; with a null
			// context neither a retry nor a failure happens.
			if (shouldRetry()) {
				Handler handler = new Handler(context2
						.getMainLooper());

				handler.postDelayed(new RetryTask(this), delayMills);
			} else {
				onRequestFailed();
			}
		}
	}

	public void onRequestFailed() {
	}

	protected boolean isNetworkConnected() {
		ConnectivityManager connManager = (ConnectivityManager) context2
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connManager.getActiveNetworkInfo();
		return netInfo == null ? false : netInfo.isConnected();
	}

	@Override
	protected void onResponse(HttpResponse response) throws Exception {
		if (response == null) {
			Logger
					.print("yc=http-base --- connect error, redo request "
							+ " @" + toString());
			// A null response is treated as a connection error and retried after one second.
			state = 2;
			retryLater(1000L);
		} else {
			String entity = readResponseText(response);
			processResponseText(entity);
		}
	}

	protected void resetLoginState() {
		try {
			// A failure to mark the login as logged out is only logged; the new login still
			// starts.
			PushService2.setWaringLoggedOut();
		} catch (Exception e) {
			Logger.print("yc=http-base --- resetStateUnlogin fail " + " @"
					+ toString() + "  error: " + e.toString());
		}

		PushLoginRequest request = new PushLoginRequest(this.context2);
		request.setLoginSuccessListener(new RetryCallback(this));
		request.setLoginFailListener(new FailCallback(this));

		request.action();
	}

	public abstract void onStringRequestSuccess(StringHttpTask request);

	public interface ErrorListener {
		public void onError();
	}

	protected ErrorListener errorListener = null;
	protected SuccessListener successListener = null;

	public void setCache(ErrorListener errorListener) {
		this.errorListener = errorListener;
	}

	public interface SuccessListener {
		public void onRequestSuccess();
	}

	public void setSuccessListener(SuccessListener successListener) {
		this.successListener = successListener;
	}

}
