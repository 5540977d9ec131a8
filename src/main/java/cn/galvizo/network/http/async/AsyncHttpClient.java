/*
 * Builds one Apache DefaultHttpClient on a pooled, thread-safe connection manager that knows only
 * plain http on port 80 and https on 443, and installs the retry handler.
 */
package cn.galvizo.network.http.async;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * The HTTP client that AsyncHttpRequest subclasses share (AppGlobal.httpRequestHelper): one
 * thread-safe connection pool, 10 s timeouts, failed connections retried by RetryHandler.
 */
public class AsyncHttpClient
{
	/**
	 * Used for both the connect timeout and the socket read timeout.
	 */
	private static final int TIMEOUT_MS = 10000;
	private static final int MAX_RETRIES = 2;
	private static final int RETRY_SLEEP_MS = 1000;

	/**
	 * Package-private, so classes in this package can execute requests on the shared client.
	 */
	final DefaultHttpClient httpClient;

	public AsyncHttpClient()
	{
		BasicHttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MS);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT_MS);
		// A request whose scheme is not registered here cannot be routed.
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		// The same params object configures both the connection manager and the client, so both
		// get the timeouts set above.
		httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
		httpClient.setHttpRequestRetryHandler(new RetryHandler(MAX_RETRIES, RETRY_SLEEP_MS));
	}
}
