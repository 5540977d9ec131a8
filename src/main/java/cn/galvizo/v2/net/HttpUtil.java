/*
 * Static HTTP helpers built on Apache HttpClient. The post, get, postStream and getStream methods
 * each create a plain DefaultHttpClient per call. GET methods append the map as a query through
 * buildGetUrl, and POST methods send it as a UTF-8 form body through toPairs. Each method reads
 * the entity into a string and shuts the connection manager down in finally. The post and get
 * methods decode the body with StreamUtils.unzipToString, the stream variants read it line by
 * line, and postWithContext decodes it as UTF-8. getJson and postWithContext use createClient,
 * which adds timeouts, http and https schemes, and the APN proxy when Wi-Fi is off. getJson also
 * inflates gzip bodies and turns a non-"success" result into an ApiException.
 */
package cn.galvizo.v2.net;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.SocketException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class HttpUtil {

	/**
	 * Used only by createClient, where they replace the 10-second values it sets first; the
	 * per-call DefaultHttpClient in post, get, postStream and getStream never sees them.
	 */
	private static final int CONNECT_TIMEOUT = 50000; // 设置请求超时50秒钟
	private static final int SOCKET_TIMEOUT = 200000; // 设置等待数据超时200秒钟

	/**
	 * 以Post方式向指定地址发送参数
	 * 
	 * @param url
	 * @param params
	 * @return
	 * @throws ApiException
	 */
	public static String post(String url, HashMap<String, String> params) throws ApiException {

		String strResult = null;
		HttpPost httpPost = null;
		URI uri = null;
		try {
			uri = new URI(url);
			httpPost = new HttpPost(uri);
		} catch (URISyntaxException e) {
			String _url = url.replace(' ', '+');
			httpPost = new HttpPost(_url);
			e.printStackTrace();
		}

		// 处理Post body
		List<NameValuePair> formparams = toPairs(params);
		// toPairs returns null for a null or empty map, so in that case no entity is set and the
		// POST goes out with an empty body.
		if (formparams != null && formparams.size() > 0) {
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(formparams, "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			HttpResponse response = null;

			try {
				// Unknown host and socket errors are rethrown as ApiException; other IOExceptions
				// are only printed and leave strResult null.
				response = httpClient.execute(httpPost);
			} catch (UnknownHostException e) {

				throw new ApiException("Unable to access " + e.getLocalizedMessage());

			} catch (SocketException e) {
				throw new ApiException(e.getLocalizedMessage());
			}

			HttpEntity entity = response.getEntity();
			// With no entity the method returns null, the same value as a failed request.
			if (entity != null) {
				InputStream instream = entity.getContent();
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				byte[] buff = new byte[1024];
				int temp = -1;
				// Copies the body in 1 KB chunks until read returns -1, so the whole response is
				// held in memory before decoding.
				while ((temp = instream.read(buff)) != -1) {
					b.write(buff, 0, temp);
				}
				byte[] data = b.toByteArray();
				Log.v("doPost", String.valueOf(data.length));
				// post and get decode through StreamUtils.unzipToString, while postStream and
				// getStream use readStream on the raw stream instead.
				strResult = decodeBytes(data);
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
			strResult = null;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Each call owns its client, so shutting it down here on success or failure releases
			// its connections.
			httpClient.getConnectionManager().shutdown();
		}
		return strResult;
	}

	/**
	 * 以GET方式向指定地址发送参数
	 * 
	 * @param url
	 * @param params
	 * @return
	 * @throws ApiException
	 */
	public static String get(String url, HashMap<String, String> params) throws ApiException {

		// The query is built before URI parsing, so the space fallback below also applies to the
		// encoded parameters.
		String newUrl = buildGetUrl(url, params);
		String strResult = null;
		HttpGet httpGet = null;
		URI uri = null;
		try {
			uri = new URI(newUrl);
			httpGet = new HttpGet(uri);
		} catch (URISyntaxException e) {
			String _url = newUrl.replace(' ', '+');
			httpGet = new HttpGet(_url);
			e.printStackTrace();
		}

		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			HttpResponse response = null;

			try {
				response = httpClient.execute(httpGet);
			} catch (UnknownHostException e) {

				throw new ApiException("Unable to access " + e.getLocalizedMessage());

			} catch (SocketException e) {
				throw new ApiException(e.getLocalizedMessage());
			}

			HttpEntity entity = response.getEntity();
			if (entity != null) {
				InputStream instream = entity.getContent();
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				byte[] buff = new byte[1024];
				int temp = -1;
				while ((temp = instream.read(buff)) != -1) {
					b.write(buff, 0, temp);
				}
				byte[] data = b.toByteArray();
				Log.v("doPost", String.valueOf(data.length));
				strResult = decodeBytes(data);
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
			strResult = null;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return strResult;
	}

	/**
	 * 以Post方式向指定地址发送参数
	 * 
	 * @param url
	 * @param params
	 * @return
	 * @throws ApiException
	 */
	public static String postStream(String url, HashMap<String, String> params) throws ApiException {

		String strResult = null;
		HttpPost httpPost = null;
		URI uri = null;
		try {
			uri = new URI(url);
			httpPost = new HttpPost(uri);
		} catch (URISyntaxException e) {
			String _url = url.replace(' ', '+');
			httpPost = new HttpPost(_url);
			e.printStackTrace();
		}

		// 处理Post body
		List<NameValuePair> formparams = toPairs(params);
		if (formparams != null && formparams.size() > 0) {
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(formparams, "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			HttpResponse response = null;

			try {
				response = httpClient.execute(httpPost);
			} catch (UnknownHostException e) {

				throw new ApiException("Unable to access " + e.getLocalizedMessage());

			} catch (SocketException e) {
				throw new ApiException(e.getLocalizedMessage());
			}

			HttpEntity entity = response.getEntity();
			if (entity != null) {
				// Unlike post, the body is not gathered into bytes first but read line by line by
				// readStream.
				strResult = readStream(entity.getContent());
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
			strResult = null;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return strResult;
	}

	/**
	 * 以GET方式向指定地址发送参数
	 * 
	 * @param url
	 * @param params
	 * @return
	 * @throws ApiException
	 */
	public static String getStream(String url, HashMap<String, String> params) throws ApiException {

		String newUrl = buildGetUrl(url, params);
		String strResult = null;
		HttpGet httpGet = null;
		URI uri = null;
		try {
			uri = new URI(newUrl);
			httpGet = new HttpGet(uri);
		} catch (URISyntaxException e) {
			String _url = newUrl.replace(' ', '+');
			httpGet = new HttpGet(_url);
			e.printStackTrace();
		}

		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			HttpResponse response = null;

			try {
				response = httpClient.execute(httpGet);
			} catch (UnknownHostException e) {

				throw new ApiException("Unable to access " + e.getLocalizedMessage());

			} catch (SocketException e) {
				throw new ApiException(e.getLocalizedMessage());
			}

			HttpEntity entity = response.getEntity();
			if (entity != null) {
				strResult = readStream(entity.getContent());
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
			strResult = null;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return strResult;
	}

	/**
	 * 以GET方式向指定地址发送参数,返回JSON类型结果
	 * 
	 * @param url
	 * @param params
	 * @return
	 * @throws ApiException
	 */
	public static JSONObject getJson(String url, HashMap<String, String> params, Context context) throws ApiException {
		// getJson has no space fallback: the URL goes straight to HttpGet, and every failure is
		// reported as ApiException rather than as a null result.
		String newUrl = buildGetUrl(url, params);
		JSONObject json = null;
		HttpClient client = createClient(context);
		HttpGet get = new HttpGet(newUrl);
		try {
			HttpResponse response = client.execute(get);
			// readResponse inflates the body when the server marks it as gzip, then decodes it
			// with the platform default charset.
			String strFromServer = readResponse(response);
			System.out.println(strFromServer);
			json = new JSONObject(strFromServer);
			// A reply that parses but carries a non-"success" result becomes an ApiException with
			// the server's code and info.
			ApiException ae = checkError(json);
			if (ae != null) {
				throw ae;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			throw new ApiException(e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			throw new ApiException(e.getMessage());
		} catch (JSONException e) {
			e.printStackTrace();
			throw new ApiException(e.getMessage());
		} catch (NumberFormatException e) {
			e.printStackTrace();
			throw new ApiException(e.getMessage());
		} finally {
			client.getConnectionManager().shutdown();
		}

		return json;
	}

	/**
	 * 以Post方式向指定地址发送参数,返回String类型结果
	 * 
	 * @param url
	 * @param params
	 * @return
	 * @throws ApiException
	 */
	public static String postWithContext(String url, HashMap<String, String> params, Context context) throws ApiException {

		String strResult = null;
		// This client carries the longer timeouts and any APN proxy that createClient sets.
		HttpClient client = createClient(context);
		HttpPost httpPost = null;
		URI uri = null;
		try {
			uri = new URI(url);
			httpPost = new HttpPost(uri);
		} catch (URISyntaxException e) {
			String _url = url.replace(' ', '+');
			httpPost = new HttpPost(_url);
			e.printStackTrace();
		}

		// 处理Post body
		List<NameValuePair> formparams = toPairs(params);
		if (formparams != null && formparams.size() > 0) {
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(formparams, "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		try {
			HttpResponse response = null;

			try {
				response = client.execute(httpPost);

				response.getStatusLine().getStatusCode();

			} catch (UnknownHostException e) {

				throw new ApiException("Unable to access " + e.getLocalizedMessage());

			} catch (SocketException e) {
				throw new ApiException(e.getLocalizedMessage());
			}

			HttpEntity entity = response.getEntity();
			if (entity != null) {
				InputStream instream = entity.getContent();
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				byte[] buff = new byte[1024];
				int temp = -1;
				while ((temp = instream.read(buff)) != -1) {
					b.write(buff, 0, temp);
				}
				byte[] data = b.toByteArray();
				Log.v("doPost", String.valueOf(data.length));
				// Unlike post, the bytes are decoded as UTF-8 directly, without StreamUtils.
				strResult = new String(data, "utf-8");
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
			strResult = null;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		return strResult;
	}

	/**
	 * 从InputStream 解析为 String 类型
	 * 
	 * @param inputStream
	 * @return
	 */
	private static String readStream(InputStream inputStream) {
		// InputStreamReader without a charset uses the platform default encoding.
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				// Every line gets "\n" appended, so "a\r\nb" comes back as "a\nb\n".
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// After a read error the text read so far is returned, not null.
		return sb.toString();
	}

	/**
	 * 解析byte[]
	 * 
	 * @param data
	 * @return
	 */
	private static String decodeBytes(byte[] data) {
		return StreamUtils.unzipToString(data);


	}

	/**
	 * 创建可以访问https 的HttpClient
	 * 
	 * @return
	 */
	private static HttpClient createClient(Context context) {
		HttpClient client = null;
		try {

			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// Loading with null creates an empty key store; it is only passed to the
			// SSLSocketFactory constructor.
			trustStore.load(null, null);
			SSLSocketFactory sf = new TrustAllSocketFactory(trustStore);

			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			HttpParams params = new BasicHttpParams();

			// These 10-second values are overwritten a few lines below, and the params object
			// passed to the client then holds 50 s and 200 s.
			HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);
			HttpConnectionParams.setSoTimeout(params, 10 * 1000);

			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");

			SchemeRegistry registry = new SchemeRegistry();
			// Plain sockets serve port 80; https on port 443 goes through TrustAllSocketFactory.
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));

			ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

			HttpConnectionParams.setConnectionTimeout(params, HttpUtil.CONNECT_TIMEOUT);
			HttpConnectionParams.setSoTimeout(params, HttpUtil.SOCKET_TIMEOUT);

			client = new DefaultHttpClient(ccm, params);

			
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if (true != wifiManager.isWifiEnabled()) {
				Uri uri = Uri.parse("content://telephony/carriers/preferapn");
				Cursor mCursor = context.getContentResolver().query(uri, null, null, null, null);
				if (mCursor != null) {
					try {
						if (mCursor.moveToFirst()) {
							String proxyStr = mCursor.getString(mCursor.getColumnIndex("proxy"));
							if (proxyStr != null && proxyStr.trim().length() > 0) {
								HttpHost proxy = new HttpHost(proxyStr, 80);
								client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
							}
						}
					} finally {
						// The cursor is closed even if reading the proxy column throws.
						mCursor.close();
					}
				}
			}

		} catch (Exception e) {
			// Any exception here, including from the APN query, discards the configured client for
			// a DefaultHttpClient with default settings.
			client = new DefaultHttpClient();
		}
		return client;
	}

	/**
	 * Replaces the parent's socket creation with sockets from its own TLS context. The layered
	 * overload checks the host name with the factory's verifier, which createClient sets to the
	 * browser-compatible one.
	 */
	static class TrustAllSocketFactory extends SSLSocketFactory {

		/**
		 * SSLContext.getInstance can throw NoSuchAlgorithmException, which is why the constructor
		 * declares it.
		 */
		SSLContext sslContext = SSLContext.getInstance("TLS");

		public TrustAllSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException,
				UnrecoverableKeyException {
			// Initialising with three nulls uses the JSSE default key managers, trust managers and
			// random source.
			super(truststore);

			// 使用系统默认的证书校验
			sslContext.init(null, null, null);

		}

		@Override
		public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
			// Wraps an already connected socket in TLS for the given host and port; the verify
			// call throws an IOException if the certificate does not match the host.
			SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
			getHostnameVerifier().verify(host, sslSocket);
			return sslSocket;
		}

		@Override
		public Socket createSocket() throws IOException {
			return sslContext.getSocketFactory().createSocket();
		}

	}

	public static String readResponse(HttpResponse response) throws ApiException {
		HttpEntity entity = response.getEntity();
		try {
			InputStream input = entity.getContent();
			ByteArrayOutputStream content = new ByteArrayOutputStream();
			Header contentEncoding = response.getFirstHeader("Content-Encoding");
			// The match is case-insensitive and by substring, so a header of "x-gzip" also
			// triggers inflation.
			if (contentEncoding != null && contentEncoding.getValue().toLowerCase().indexOf("gzip") > -1) {

				input = new GZIPInputStream(input);
			}

			byte[] sBuffer = new byte[512];

			int readBytes = 0;
			while ((readBytes = input.read(sBuffer)) != -1) {
				content.write(sBuffer, 0, readBytes);
			}
			// new String without a charset decodes with the platform default encoding.
			return new String(content.toByteArray());

		} catch (IllegalStateException e) {
			// getContent throws IllegalStateException when the entity stream was already consumed;
			// it is reported like an I/O error.
			throw new ApiException(e.getMessage());
		} catch (IOException e) {
			throw new ApiException(e.getMessage());

		}

	}

	/**
	 * Returns the error instead of throwing it, so the caller decides. For example
	 * {"result":"fail","error":{"code":"12","info":"busy"}} gives code 12 and message "busy". A
	 * missing, empty or "success" result gives null, and a non-numeric code throws
	 * NumberFormatException.
	 */
	public static ApiException checkError(JSONObject json) throws JSONException, NumberFormatException {

		ApiException ae = null;
		if (json.has("result")) {
			String result = json.getString("result");
			if (result != null && result.length() > 0 && !result.equals("success")) {
				JSONObject jsonError = json.getJSONObject("error");
				int code = Integer.parseInt(jsonError.getString("code"));
				String info = jsonError.getString("info"); // 服务器建议提示
				ae = new ApiException();
				ae.setMessage(info);
				ae.setCode(code);
			}
		}
		return ae;
	}

	/**
	 * 转换Post请求参数
	 * 
	 * @param aps
	 * @return
	 */
	private static List<NameValuePair> toPairs(HashMap<String, String> aps) {
		// Returns null rather than an empty list, and the POST methods check for null before
		// building a body.
		if (aps == null || aps.size() <= 0)
			return null;
		List<NameValuePair> parasm = new ArrayList<NameValuePair>();
		for (Entry<String, String> entry : aps.entrySet()) {
			// Prints every parameter key and value to standard output.
			System.out.println("Caller----------------------Post参数：" + entry.getKey() + ": " + entry.getValue());

			parasm.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));

		}
		return parasm;
	}

	private static String buildGetUrl(String strUrl, HashMap<String, String> aps) {

		// Without parameters the URL is returned unchanged, with no "?" added.
		if (aps == null || aps.size() <= 0) {
			System.out.println("Caller----------------------get地址：" + strUrl);
			return strUrl;
		}

		// Assumes strUrl has no query yet. Pairs follow HashMap order, so {a=1, b=2} may give
		// "u?a=1&b=2" or "u?b=2&a=1". Keys are appended unencoded; values are URL-encoded as UTF-8.
		StringBuilder sb = new StringBuilder(strUrl);
		sb.append("?");
		Set<Entry<String, String>> sets = aps.entrySet();
		Iterator<Entry<String, String>> it = sets.iterator();
		while (it.hasNext()) {
			Entry<String, String> el = it.next();
			// Only the last pair omits the trailing "&", so {a=1} gives "u?a=1".
			if (it.hasNext()) {
				sb.append(el.getKey()).append("=").append(encodeValue(el.getValue())).append("&");
			} else {
				sb.append(el.getKey()).append("=").append(encodeValue(el.getValue()));
			}
		}

		System.out.println("Caller----------------------get地址：" + sb.toString());
		return sb.toString();
	}

	private static String encodeValue(String value) {
		if (value == null) {
			// A null value passes through, and the StringBuilder in buildGetUrl then appends it as
			// "a=null".
			return value;
		}
		try {
			// URLEncoder turns spaces into "+" and escapes reserved characters, so "a b&c" becomes
			// "a+b%26c".
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

}
