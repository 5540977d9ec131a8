/*
 * Runs one HTTP request on a pool thread and reports its outcome through an Android Handler on the
 * thread that built the object. The caller sets the URL, method, params, headers or entity, then
 * calls action() or actionDelayed(), which posts a LAUNCH message. On the handler's thread,
 * onRequestLaunch calls initParamOnLaunch and submits this Runnable to AsyncThreadPool. run() then
 * calls initParamOnThread, builds an HttpGet or HttpPost, executes it with retries, stores status,
 * headers and body, and posts SUCCESS or FAIL, which call onSuccess or onFail back on the
 * handler's thread. A synchronized cancel flag is checked at each stage: it cannot stop a request
 * already in flight, but it suppresses the remaining callbacks.
 */
package cn.galvizo.network.http.async;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.ByteArrayBuffer;

import cn.galvizo.Logger;

/**
 * 异步http连接功能对象：
 * 1.将ui线程与子线程进行隔离，耗时请求在子线程中执行
 * 2.具备http连接功能与局部请求数据的维护，线程隔离并不需要被维护的数据就行隔离
 * 3.类继承后，需完成相关提供的接口，主要用于请求参数初始化、请求结果的后续处理
 */
public abstract class AsyncHttpRequest implements Runnable
{
	
	/**
	 * Chunk size for reading response bodies, and the starting buffer capacity when the body
	 * length is unknown.
	 */
	protected static final int BUFFER_SIZE = 4096;
	public static final int METHOD_GET = 0;
	public static final int METHOD_POST = 1;
	public static final int METHOD_QUOTE = 2;
	protected Context ctx;

	/**默认的编码类型
	 * 用于请求参数编码及将返回数据byte[]转化为字符串
	 */
	private String ENCODING = "UTF-8";
	
	/** log tag */
	public static final String LOG_TAG = "AsyncHttpRequest";
	/** 日志前缀 */
	private String logName = "yc=ash-";


	/**GET/POST/QUOTE*/
	private int method = METHOD_GET;
	
	/**
	 * get/post地址
	 */
	private String url = null;

	/**
	 * 请求的body
	 */
	private HttpEntity entity = null;

	/**
	 * post属性, get属性
	 */
	private RequestParams params = null;
	/**
	 * 请求所添加的请求头属性
	 */
	private RequestParams headers = null;	

	/**
	 * uri地址
	 */
	private HttpUriRequest uriRequest = null;

	/**
	 * 返回头
	 */
	private Header[] responseHeaders = null;
	/**
	 * 返回body
	 */
	private byte[] responseBody = null;
	/**
	 * 返回代码
	 */
	private int responseCode = 0;
	/**
	 * 返回原因描述
	 */
	private String reasonPhrase = "";

	/**
	 * 辅助变量，http重试次数
	 */
	private int executionCount = 0;
	/**
	 * 是否已被取消
	 */
	private boolean canceled = false;

	private static final int REQUEST_LAUNCH = 0;
	private static final int REQUEST_SUCCESS = 1;
	private static final int REQUEST_FAIL = 2; 
	
	/**
	 * The client comes from the AsyncHttpClient passed to the constructor, so requests built on
	 * the same client share its connections and retry handler.
	 */
	private final DefaultHttpClient httpClient;
	private final HttpContext httpContext;
	/**
	 * Created in the constructor with no Looper argument, so messages are delivered on the
	 * constructing thread's Looper; that thread must have one.
	 */
	private RequestHandler handler;
	
	
	/**
	 * Both ctx and client are required, and either being null throws. A logName of " orders "
	 * gives the prefix "yc=ash-orders-".
	 */
	public AsyncHttpRequest(Context ctx, AsyncHttpClient client, String logName){
		if(ctx == null || client == null)
		{
			throw new RuntimeException();
		}
		this.ctx = ctx;
		this.httpClient = client.httpClient;
		// Its own context: a shared one would lend one request's target host to another running at the same time.
		this.httpContext = new BasicHttpContext();
		
		if(logName != null){
			this.logName += logName.trim() + "-";
		}
		
		handler = new RequestHandler();
	}
	
	/**
	 * Clears every per-request field, including the cancel flag, so the same object can be
	 * configured and launched again. ENCODING and logName are kept.
	 */
	public void reset(){
		method = METHOD_GET;
		url = null;		
		entity = null;
		params = null;
		headers = null;
		uriRequest = null;		
		responseHeaders = null;
		responseBody = null;
		responseCode = 0;
		reasonPhrase = "";
		executionCount = 0;		
		set_get_canceled(false, true);
	}
	
	/**
	 * 设置get地址,注意：get和post只能设置一个
	 * @param url 不多说
	 */
	public void set_get(String url){
		// Blank or null URLs are ignored, leaving the previous URL and method in place.
		if(url != null && url.trim().length() > 0){
			this.url = url.trim();
			this.method = METHOD_GET;
		}
	}
	/**
	 * 设置post地址,注意：get和post只能设置一个
	 * @param url 不多说
	 */
	public void set_post(String url){
		if(url != null && url.trim().length() > 0){
			this.url = url.trim();
			this.method = METHOD_POST;
		}
	}
	
	
	/**
	 * Appends the AppId and the signature from getSign() as a query string; run() uses this as the
	 * POST target, while the params travel in the form body.
	 */
	public String getPostUrl(){
		StringBuilder sb = new StringBuilder();
		sb.append(url);
		sb.append("?AppId=YOUR_APP_ID&encrypt=");
		sb.append(getSign());
		
		return sb.toString();
		
	}
	
	/**
	 * Signs the params by taking each name once (a repeated name keeps its last value) and sorting
	 * the names. It joins them as name=value with no separators, URL-encodes each value as UTF-8,
	 * appends a fixed key, and hashes the result with getMD5. For example, params b=2 and a=1 give
	 * "a=1b=2" followed by the key. With no URL or no params it returns "".
	 */
	private String getSign(){
		if(this.url != null && this.params != null)
		{
			List<NameValuePair> list = params.getPairs(false);
    		
    		Map<String, String> map = new HashMap<String, String>();
    		for(NameValuePair nvl : list)
    		{
    			map.put(nvl.getName(), nvl.getValue());
    		}
    		
    		 List<String> lst = new ArrayList<String>(map.keySet());	                         
    		 Collections.sort(lst);
    		 
    		 String sign = "";
    		                   
    		 for (int i = 0; i < lst.toArray().length; i++) {
    		                 
    			String name = lst.get(i);
				String value = "";
				try {
					value = URLEncoder.encode(map.get(name).toString(), "utf-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
    		                
    			sign += name + "=" + value;

    		}
    		 sign += "YOUR_SIGN_KEY";
    		 
    		 
    		 return getMD5(sign);
		}
		return "";
	}
	
	/**
	 * Produces the digest as uppercase hex, two characters per byte. Each signed byte is shifted
	 * into 0..255 and padded with a leading zero below 16, so byte -1 becomes "FF" and byte 10
	 * becomes "0A". The string is hashed with the platform default charset, and the method returns
	 * null if MD5 is unavailable.
	 */
	public static String getMD5(String val) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.update(val.getBytes());
            byte[] m = md5.digest();
            StringBuffer hexString = new StringBuffer("");
            for (int i=0;i<m.length;i++) {
            	int v = m[i];
            	if (v < 0) {
					v = 256 + v;
				}
            	if (v < 16) {
					hexString.append("0");
				}
                hexString.append(Integer.toHexString(v));
            }
            return hexString.toString().toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }

    }
	/**
	 * 设置使用行情接口,注意：get和post只能设置一个
	 * @param url 不多说
	 */
	public void set_quote(String url){
		// QUOTE posts to the bare URL without a signature. The body is the entity given to
		// set_entity or, failing that, the raw params.
		if(url != null && url.trim().length() > 0){
			this.url = url.trim();
			this.method = METHOD_QUOTE;
		}
	}
	
	
	/**
	 * 获取上下文句柄
	 * @return
	 */
	public Context getContext(){
		return ctx;
	}
	
	/**
	 * 设置默认的编码类型
	 * @param encoding
	 */
	public void set_ENCODING(String encoding)
	{
		if(encoding != null && encoding.length() > 0)
		{
			ENCODING = encoding;
		}
	}
	
	
	
	public String LogName() {
		return logName;
	}

	/**
	 * Null or empty names and null values are ignored. The params container is created on first
	 * use, so params stays null until something valid is added.
	 */
	public synchronized void add_param(String name, Object value){
		if(name != null && name.length() != 0 && value != null){
			if(params == null){
				params = new RequestParams();
			}
			params.put(name, value);
		}
	}
	
	
	/**
	 * Empty values are rejected as well as null ones. A later call with the same name goes into
	 * the same RequestParams, and run() applies each pair as a request header.
	 */
	public synchronized void add_head(String name, String value){
		if(name != null && name.length() != 0 && value != null && value.length() != 0){
			if(headers == null){
				headers = new RequestParams();
			}
			headers.put(name, value);
		}
	}
	
	/**
	 * Only the QUOTE method sends this entity: GET ignores it, and POST replaces it with a form
	 * entity built from params.
	 */
	public void set_entity(HttpEntity entity)
	{
		if(entity != null)
		{
			this.entity = entity;
			add_head("Content-Type","application/octet-stream");
		}
	}
	
	public void set_entity(HttpEntity entity, String contentType)
	{
		if(entity != null)
		{
			this.entity = entity;
			if(contentType != null && contentType.length() > 0)
			{
				add_head("Content-Type", contentType);
			}
			else
			{
				add_head("Content-Type","application/octet-stream");
			}
		}		
	}
	
	/**
	 * 访问取消标识的同时读写加锁
	 * @param value
	 * @param isSet
	 * @return
	 */
	private synchronized boolean set_get_canceled(boolean value, boolean isSet){
		// One synchronized accessor serves both reading and writing, so the pool thread and the
		// handler thread always see the latest flag.
		if(isSet){
			canceled = value;
		}
		return canceled;
	}
	/**
	 * 此请求对象是否已经被取消操作
	 * @return
	 */
	public boolean isCancelled(){
		return set_get_canceled(false, false);
	}
	
	
	/**
	 * 仅仅是设置请求取消的标识，中断不了子线程的正在执行的请求
	 * @return
	 */
	public boolean set_cancel(){
		return set_get_canceled(true, true);
	}
	
	/**
	 * 获取返回body
	 * @return
	 */
	public byte[] getResponseBody(){
		return responseBody;
	}
	
	/**
	 * 获取返回body的转化字符串 
	 * @return
	 */
	public String getResponseString(){
		// Returns null when there is no body or when ENCODING is not a supported charset.
		if(responseBody != null)
		{
			String responseString = null;
			try 
			{
            	responseString = new String(responseBody, ENCODING);                        
	        } catch (UnsupportedEncodingException e3) {
	        	Logger.print(logName + "-getResponseString: Fail to encoding response into string. @" + toString() + " err: " + e3.toString());
	        	Log.e(LOG_TAG, "Encoding response into string failed", e3);	
	        }

            return responseString;
		}
		return null;
	}
	
	/**
	 * 获取返回头
	 * @return
	 */
	public Header[] getResponseHeaders(){
		return responseHeaders;
	}
	
	/**
	 * 获取返回错误代码
	 * @return
	 */
	public int getResponseCode(){
		return responseCode;
	}
	
	/**
	 * 获取返回错误描述
	 * @return
	 */
	public String getReasonPhrase(){
		return reasonPhrase;
	}
	
	public void run() 
	{
		// Runs on a pool thread. A request cancelled before it starts ends silently, with no FAIL
		// message.
		if(isCancelled()){
			return;
		}
		
		// 初始化请求参数
		if(url == null || url.length() == 0){
			Logger.error("", logName + "-run: no url @" + this.toString());
			sendMessageToHandler(REQUEST_FAIL);	
			return;
		}

		// Exceptions from the subclass's thread-side setup are turned into a FAIL message instead
		// of escaping into the pool.
		try {
			initParamOnThread();
		} catch (Exception e) {
			Logger.print(logName + "-initParamOnThread: function fail @" + this.toString() + " err: " + e.toString());
			Log.e(LOG_TAG, "initParamOnThread Fail. ", e);
			sendMessageToHandler(REQUEST_FAIL);	
			return;
		}
		
		try 
		{
			if(method == METHOD_GET){
				uriRequest = new HttpGet(getUrlWithQueryString());
			}else if(method == METHOD_POST){
				// POST needs at least one add_param call first. With params still null this line
				// throws, and the catch below reports FAIL.
				entity  = new UrlEncodedFormEntity(params.getPairs(true), ENCODING);
				uriRequest = addEntityToRequestBase(new HttpPost(this.getPostUrl()),entity );
			}else{
				if(entity == null && params != null){
					entity = new UrlEncodedFormEntity(params.getPairsRaw(), ENCODING);
				}
				uriRequest = addEntityToRequestBase(new HttpPost(url), entity);
			}
			
			
			// Each configured header replaces any header of the same name already on the request,
			// so values from add_head take precedence.
			if(headers != null)
			{
				List<NameValuePair> list = headers.getAllPairs();
				for (int i = 0; i < list.size(); i++) 
				{
					NameValuePair nvp = list.get(i);
					if(uriRequest.containsHeader(nvp.getName()))
					{
						Header header = uriRequest.getFirstHeader(nvp.getName());
						uriRequest.removeHeader(header);
						
					}
					uriRequest.setHeader(nvp.getName(), nvp.getValue());
				}
				
			}

		} 
		catch (Exception e) 
		{
			Logger.print(logName + "-run: init uriRequest fail @" + this.toString() + " err: " + e.toString());
			Log.e(LOG_TAG, "init uriRequest Fail. ", e);

			sendMessageToHandler(REQUEST_FAIL);	
			return;
		}	
		
		try 
		{
			// If the request fails after cancellation, no FAIL is posted, so a cancelled request
			// never reaches onFail from here.
			makeRequestWithRetries();
		} 
		catch (Exception e) 
		{
			Logger.print(logName + "-makeRequestWithRetries: Fail @" + this.toString() + " err: " + e.toString());
			Log.w(LOG_TAG, "makeRequestWithRetries fail. ", e);						
			if(!isCancelled()){
				Log.e(LOG_TAG, "init uriRequest Fail. 1", e);
				sendMessageToHandler(REQUEST_FAIL);	
			}
			return;
		}
		
	}
	

	/**
	 * Runs one attempt. It checks the cancel flag before sending and again after the response
	 * arrives, since the network call itself cannot be interrupted by the flag.
	 */
	private void makeRequest() throws IOException {
		if(isCancelled()){
			return;
		}
        if(uriRequest.getURI().getScheme() == null) {
            // subclass of IOException so processed in the caller
            throw new MalformedURLException("No valid URI scheme was provided");
        }
        long start = System.currentTimeMillis();
        HttpResponse response = httpClient.execute(uriRequest, httpContext);
        
        long time = System.currentTimeMillis() - start;
        
        // The entity is consumed even when the result is discarded, so the connection can go back
        // to the client.
        if(isCancelled()){
			silentConsumeEntity(response.getEntity());
			return;
		}
        // An interrupt posts FAIL and returns normally, so run() does not post a second FAIL.
        if (Thread.currentThread().isInterrupted()) 
		{
			silentConsumeEntity(response.getEntity());
			Log.e(LOG_TAG, "init uriRequest Fail.2 ");
   	        sendMessageToHandler(REQUEST_FAIL);	
            return;
        }
		
		
		StatusLine status = response.getStatusLine();
		responseHeaders = response.getAllHeaders();
		responseBody = getResponseData(response.getEntity());		
		responseCode = status.getStatusCode();
        
        
        Logger.error("", logName + " --- completed 用时: " + time + " status code: "
        		+ responseCode + " body size: " + (responseBody == null ? 0 : responseBody.length)
        		+ " @" + this.toString());
		
		// Any status of 300 or above, redirects included, counts as a failure, and its reason
		// phrase is kept for getReasonPhrase(). Here FAIL is posted directly and the method
		// returns normally rather than throwing.
		if (responseCode >= 300) 
		{
			reasonPhrase = status.getReasonPhrase();
			Log.e(LOG_TAG, "init uriRequest Fail. 3");
   	        sendMessageToHandler(REQUEST_FAIL);		 
	        return;
		}
		else
		{
			// 成功响应，可进行一些预处理
			if(onRequestPreProcess())
			{
				sendMessageToHandler(REQUEST_SUCCESS);	
			}			
		}

	}
	
	/**
	 * Repeats makeRequest until it returns or the client's retry handler declines. executionCount
	 * counts the failed attempts across calls until reset().
	 */
	private void makeRequestWithRetries() throws IOException 
	{
		boolean retry = true;
		IOException cause = null;
		HttpRequestRetryHandler retryHandler = httpClient.getHttpRequestRetryHandler();
		try 
		{
			while (retry) 
			{
				try 
				{
					makeRequest();
					return;
				}
				catch (UnknownHostException e) 
				{
					cause = new IOException("UnknownHostException exception: " + e.getMessage());
					// executionCount starts at 0, so an unknown host on the first attempt stops
					// the loop: the short-circuit skips the retry handler and leaves the count at
					// 0.
					retry = (executionCount > 0) && retryHandler.retryRequest(cause, ++executionCount, httpContext);
				}
				catch (NullPointerException e) 
				{
					// A NullPointerException from inside HttpClient is wrapped as an IOException
					// so the retry handler can judge it like any I/O error.
					cause = new IOException("NPE in HttpClient: " + e.getMessage());
					retry = retryHandler.retryRequest(cause, ++executionCount, httpContext);
				}
				catch (IOException e) 
				{
					// A failure after cancellation returns normally, and run() then posts nothing.
					if(isCancelled()){
						return;
					}
					cause = e;
					retry = retryHandler.retryRequest(cause, ++executionCount, httpContext);
				}
	            if(retry) 
	            {
	            	Logger.print(logName + "-makeRequestWithRetries: to retry " + executionCount + " @" + this.toString() + "  err: " + cause.toString());
	            }				
			}
		} 
		catch (Exception e) 
		{
            Logger.print(logName + "-makeRequestWithRetries: Unhandled exception @" + this.toString() + " origin cause: " + e.toString());
            Log.e(LOG_TAG, "Unhandled exception origin cause", e);
			cause = new IOException("Unhandled exception: " + e.getMessage());
		}
        throw cause;
	}
	
	/**
	 * Must be called on, or may be called from, any thread. The launch work itself happens on the
	 * handler's thread when the message arrives.
	 */
	public void action(){
		if(isCancelled()){
			return;
		}
		sendMessageToHandler(REQUEST_LAUNCH);	
	}
	
	public void actionDelayed(long delayMillis){
		if(isCancelled()){
			return;
		}
        sendMessageToHandler(REQUEST_LAUNCH, delayMillis);	
	}
	
	/**
	 * Runs on the handler's thread. Setup failures call onFail directly rather than through a
	 * message, because this is already the callback thread.
	 */
	private void onRequestLaunch(){
		try {
			if(isCancelled()){
				return;
			}
			if(!initParamOnLaunch()){
				onRequestFail();
				return;
			}
		} catch (Exception e) {
			Logger.print(logName + "-onRequestLaunch: function fail @" + this.toString() + " err: " + e.toString());
			Log.e(LOG_TAG, "onRequestLaunch Fail. ", e);
			onRequestFail();
			return;	
		}
		
		if(isCancelled()){
			return;
		}
		// Submission fails only when the pool rejects the task or throws; the caller is told
		// through onFail.
		if(!AsyncThreadPool.submit(this))
		{
			Logger.error("", logName + "-onRequestLaunch: Cannot launch request! @" + this.toString());
			onRequestFail();
		}
	}
	
	private boolean onRequestPreProcess(){
		try {
			onPreProcess();
			return true;
		} catch (Exception e) {
			Logger.print(logName + "-onRequestPreProcess: function fail @" + this.toString() + " err: " + e.toString());
			Log.e(LOG_TAG, "onRequestPreProcess Fail. ", e);
			sendMessageToHandler(REQUEST_FAIL);
			return false;
		}
	}
	
	/**
	 * Exceptions from the subclass callback are logged and swallowed so they never reach the
	 * Looper.
	 */
	private void onRequestSuccess(){
		try {
			if(isCancelled()){
				return;
			}
			onSuccess();
		} catch (Exception e) {
			Logger.print(logName + "-onRequestSuccess: function fail @" + this.toString() + " err: " + e.toString());
			Log.e(LOG_TAG, "onRequestSuccess Fail. ", e);
		}		
	}
	private void onRequestFail(){
		try {
			if(isCancelled()){
				return;
			}
			onFail();
		} catch (Exception e) {
			Logger.print(logName + "-onRequestFail: function fail @" + this.toString() + " err: " + e.toString());
			Log.e(LOG_TAG, "onRequestFail Fail. ", e);
		}		
	}

	
	/** 发送请求消息 */
	private void sendMessageToHandler(int what){
		// Each message carries this request in obj, which is how the static handler finds the
		// request to call back.
		if(handler != null){
			Message msg = Message.obtain(handler, what, this);
			handler.sendMessage(msg);			
		}
	}
	private void sendMessageToHandler(int what, long delayMillis){
		if(handler != null){
			Message msg = Message.obtain(handler, what, this);
			handler.sendMessageDelayed(msg, delayMillis);			
		}
	}

	/**
	 * 从HttpEntity中获取byte[]
	 * @param entity
	 * @return
	 * @throws IOException
	 */
	private byte[] getResponseData(HttpEntity entity) throws IOException 
	{
        // Reads the whole body into memory. A positive Content-Length becomes the initial
        // capacity, and an unknown length (-1) starts at BUFFER_SIZE, growing as chunks are
        // appended. Lengths above Integer.MAX_VALUE are refused before reading.
        if (entity == null) {
        	return null;
        }
        InputStream instream = entity.getContent(); 

        if (instream != null) 
        {
            long contentLength = entity.getContentLength();
            if (contentLength > Integer.MAX_VALUE) {
                throw new IllegalArgumentException("HTTP entity too large to be buffered in memory");
            }
            int bufferSize;
            try
            {
                bufferSize = (contentLength > 0) ? (int) contentLength : BUFFER_SIZE;
                ByteArrayBuffer buffer = new ByteArrayBuffer(bufferSize);

            	try
            	{
	                byte[] tmp = new byte[BUFFER_SIZE];
	                int l;
	                // stop reading if the thread is interrupted
	                while ((l = instream.read(tmp)) != -1 && !Thread.currentThread().isInterrupted()) 
	                {
	                    buffer.append(tmp, 0, l);
	                }
            	}
            	finally
            	{
            		silentCloseInputStream(instream);
                    // After the stream is closed, the inner entity of a wrapper is also consumed,
                    // so the underlying connection is released.
                    endEntityViaReflection(entity);            		
            	}

                return buffer.toByteArray();
            }
            catch (OutOfMemoryError e) 
            {
                // Running out of memory is reported as an IOException, so it flows into the normal
                // retry and fail path.
                System.gc();
                throw new IOException("File too large to fit into available memory");
            }            
        }
        return null;
	}
	
	/**
	 * 设置http请求的body
	 * @param entity
	 * @param request
	 * @return
	 */
	private HttpEntityEnclosingRequestBase addEntityToRequestBase(HttpEntityEnclosingRequestBase request, HttpEntity entity){
        if (entity != null){
        	request.setEntity(entity);
        }
        return request;
	}
	
	/**
	 * With params present, the URL is built by RequestParams from the URL and the signature.
	 * Otherwise the bare URL is used.
	 */
	public String getUrlWithQueryString(){
		if(params != null){
			return params.buildUrl(this.url,getSign());
		}
		return url;
	}
	
	
	public String getUrl(){
		return this.url ;
	}
	
	private void silentCloseInputStream(InputStream inputStream){
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
            	Logger.print(logName + "-silentCloseInputStream: Cannot close input stream.  @" + this.toString() + " err: " + e.toString());
				Log.w(LOG_TAG, "Cannot close output stream", e);
            }
        }
	}
	
	private void silentConsumeEntity(HttpEntity entity){
		if (entity != null) {
			try {
				entity.consumeContent();
			} catch (IOException e) {
				Logger.print(logName + "-silentConsumeEntity: Cannot consume entity.  @" + this.toString() + " err: " + e.toString());
				Log.w(LOG_TAG, "Cannot consume entity", e);
			}
		}
	}
	
	/**
	 * HttpEntityWrapper does not expose the entity it wraps, so the field named "wrappedEntity" is
	 * looked up by reflection. If the field is absent, nothing happens, and any error is only
	 * logged.
	 */
	private void endEntityViaReflection(HttpEntity entity)
	{
	       if (entity instanceof HttpEntityWrapper) 
	       {
               // consume the rest of the wrapped entity's content
               try {
                   Field f = null;
                   Field[] fields = HttpEntityWrapper.class.getDeclaredFields();
                   for (Field field : fields) 
                   {
                       if (field.getName().equals("wrappedEntity")) {
                           f = field;
                           break;
                       }
                   }
                   if (f != null) {
                       f.setAccessible(true);
                       HttpEntity wrapped = (HttpEntity) f.get(entity);
                       if(wrapped != null)
                       {
                    	   wrapped.consumeContent();
                       }
                   }
               } catch (Throwable t) {
               	Logger.print(logName + "-endEntityViaReflection: Fail to wrappedEntity consume.  @" + this.toString() + " err: " + t.toString());
				Log.e(LOG_TAG, "wrappedEntity consume", t);	
               }
           }		
	}

	/**
	 * 子类必须重写此方法，用于请求前的初始化工作
	 * ！！！此方法在子线程中执行，要完成耗时的工作，可在此方法中进行！！！
	 */
	protected abstract void initParamOnThread();

	/**
	 * 子类必须重写此方法，用于请求前的初始化工作
	 * ！！！此方法在ui或其他线程中执行，不要完成耗时的工作！！！
	 */
	protected abstract boolean initParamOnLaunch();

	/**
	 * 当得到成功响应时，进行预处理工作
	 */	
	protected abstract void onPreProcess();
	
	/**
	 * 当请求全部成功完成响应时
	 */
	protected abstract void onSuccess(); 

	/**
	 * 当请求失败时
	 */
	protected abstract void onFail(); 
	
	
	
	
	/**
	 * 每个request拥有一个handler
	 *
	 */
	private static class RequestHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Messages whose obj is not a request are ignored, as are unknown what codes.
			if(msg.obj != null && msg.obj instanceof AsyncHttpRequest)
			{
				AsyncHttpRequest obj = (AsyncHttpRequest)msg.obj;
				switch(msg.what)
				{				
					case REQUEST_LAUNCH:
					{
						obj.onRequestLaunch();
						break;
					}
					case REQUEST_SUCCESS:
					{
						obj.onRequestSuccess();
						break;
					}
					case REQUEST_FAIL:
					{
						obj.onRequestFail();
						break;
					}
				}			
			}
		}		
	}
	/**
	 * 网络是否可用
	 */	
	public boolean isNetworkAvailable() {
		   // Returns false when there is no active network, and otherwise whether that network is
		   // connected.
		   Context context = this.getContext();
		   ConnectivityManager connectivity = (ConnectivityManager) context
		     .getSystemService(Context.CONNECTIVITY_SERVICE);
		   NetworkInfo info = connectivity.getActiveNetworkInfo();
		   if (info == null) { return false; }
		   return info.isConnected();
	}
	
}
