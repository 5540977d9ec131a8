/*
 * Decides, for the Apache HTTP client, whether a failed request is retried. retryRequest refuses
 * once executionCount exceeds maxRetries. Within that limit it retries unless the exception
 * matches the non-retriable set and not the retriable one, and it returns false when the context
 * holds no request. Before each retry it sleeps retryIntervalMs.
 */
package cn.galvizo.network.http.async;

import android.os.SystemClock;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashSet;

import javax.net.ssl.SSLException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

/**
 * 包装ClientRequest的HttpRequestRetryHandler类
 * 
 */
/*package*/
class RetryHandler implements HttpRequestRetryHandler {
	
	/**
	 * Static sets shared by every instance, so addRetriableException and addNonRetriableException
	 * change the rules for all handlers; isInstance matching also covers subclasses, such as
	 * ConnectException under SocketException.
	 */
	private static final HashSet<Class<?>> RETRIABLE_EXCEPTIONS = new HashSet<Class<?>>();
	private static final HashSet<Class<?>> NON_RETRIABLE_EXCEPTIONS = new HashSet<Class<?>>();

	static {
		// 可重试的异常
		RETRIABLE_EXCEPTIONS.add(NoHttpResponseException.class);
		RETRIABLE_EXCEPTIONS.add(UnknownHostException.class);
		RETRIABLE_EXCEPTIONS.add(SocketException.class);
		
		// 不重试的异常
		NON_RETRIABLE_EXCEPTIONS.add(InterruptedIOException.class);
		NON_RETRIABLE_EXCEPTIONS.add(SSLException.class);
	}
	
	private final int maxRetries;
	private final int retryIntervalMs;

	public RetryHandler(int maxRetries, int retryIntervalMillis) {
		this.maxRetries = maxRetries;
		this.retryIntervalMs = retryIntervalMillis;
	}

	public boolean retryRequest(IOException e, int executionCount, HttpContext context) {
		
		boolean retry = true; // 是否需要重试

		Boolean b = (Boolean) context.getAttribute(ExecutionContext.HTTP_REQ_SENT);
		boolean sent = (b != null && b.booleanValue());
		
		// With maxRetries 3, counts 1 to 3 may retry and count 4 stops.
		if (executionCount > maxRetries) {
			retry = false;
		} else if (matchesAny(RETRIABLE_EXCEPTIONS, e)) {
			retry = true;
		} else if (matchesAny(NON_RETRIABLE_EXCEPTIONS, e)) {
			retry = false;
		} else if (!sent) {
			retry = true;
		}

		// 没有当前请求时不重试，也不打印异常
		if (retry && ((HttpUriRequest) context.getAttribute(ExecutionContext.HTTP_REQUEST) == null)) {
			return false;
		}

		if (retry) {
			// 等待一段时间后重试
			SystemClock.sleep(retryIntervalMs);
		} else {
			e.printStackTrace();
		}

		return retry;
	}

	static void addRetriableException(Class<?> e) {
		RETRIABLE_EXCEPTIONS.add(e);
	}

	static void addNonRetriableException(Class<?> e) {
		NON_RETRIABLE_EXCEPTIONS.add(e);
	}
	
	protected boolean matchesAny(HashSet<Class<?>> whitelist, Throwable t) {
		for (Class<?> ex : whitelist) {
			if (ex.isInstance(t)) {
				return true;
			}
		}
		return false;
	}
}
