/*
 * Runs one HTTP request as a Runnable, with an optional cache in front of it, and reports progress
 * to registered callbacks. A subclass supplies the cache serializer, the cached value, response
 * parsing and the handling of loaded cache data. run() first tries the cache unless
 * FLAG_NO_CACHE_READ is set, then sends a GET (mode 0) or a POST (mode 1) and hands the response
 * to onResponse. It then writes the cache unless FLAG_NO_CACHE_PUT is set and records a
 * RequestInfo. Each step posts a MSG_* code through CallbackHandler, but only when a callback for
 * that code has been registered.
 */
package cn.galvizo.network.http.async;

import android.content.Context;
import android.net.Proxy;
import android.os.Message;

import cn.galvizo.AppGlobal;
import cn.galvizo.Logger;
import cn.galvizo.main.CStock;
import cn.galvizo.network.cache.AbstractCache;
import cn.galvizo.network.codec.Serializer;
import cn.galvizo.search.request.RequestDatabase;
import cn.galvizo.search.request.RequestDatabase.RequestInfo;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * http请求类
 *
 */
public abstract class CachedHttpTask implements Runnable {


	/**
	 * Sent as the User-Agent header on both GET and POST requests.
	 */
	private static final String USER_AGENT = "Android";
	
	/** 标志 - 无 */
	public static final int FLAG_NONE = 0;
	
	/** 标志 - 运行时忽略cache写入 */
	public static final int FLAG_NO_CACHE_PUT = 1;
	
	/** 标志 - 运行时忽略cache读取 */
	public static final int FLAG_NO_CACHE_READ = 1<<1;
	
	/** 标志 - 网络访问错误时尝试从cache中读取数据 */
	public static final int FLAG_RETRY_CACHE_ON_ERROR = 1<<2;
	
	/**
	 * Has its own bit, so hasFlag tells it apart from FLAG_NO_CACHE_PUT.
	 */
	public static final int FLAG_PREFER_NETWORK = 1<<4;
	
	/** 标志 - cache读取成功后直接返回，不访问网络 */
	public static final int FLAG_RETURN_CACHED = 1<<3;	
	
	/** Message.what - 开始 */
	public static final int MSG_START = 0;
	
	/** Message.what - 完成 */
	public static final int MSG_COMPLETE = 1;
	
	/** Message.what - 成功 */
	public static final int MSG_SUCCESS = 2;
	
	/** Message.what - 失败 */
	public static final int MSG_FAILURE = 3;
	
	/** Message.what - 刷新 */
	public static final int MSG_REFRESH = 100;
	
	/** 标志 - 默认 */
	public static final int FLAG_DEFAULT = FLAG_NO_CACHE_READ | FLAG_RETRY_CACHE_ON_ERROR;
	
	protected static final int STATE_OK = 0;
	protected static final int STATE_ERROR = 1;
	protected static final int STATE_REDO = 2;
	
	/**
	 * Reset to STATE_OK at the start of each run; if onResponse sets STATE_REDO, run returns
	 * before the success message, the cache write and MSG_COMPLETE.
	 */
	protected int state = STATE_OK;
	
	/**
	 * 0 makes run send a GET (set by configureWithContext) and 1 a POST (set by configureWithUrl);
	 * any other value makes run post MSG_FAILURE and return.
	 */
	private int mode = 0;
	/**
	 * In seconds; RequestQueue multiplies it by 1000 to get the fixed-rate period, so 5 repeats
	 * the task every 5000 ms.
	 */
	private int refreshInterval = 0;
	/**
	 * Both timeouts are in milliseconds and are written into the client's params before every
	 * execute.
	 */
	private int soTimeout = 10000;
	private int connectTimeout = 3000;
	private boolean done;
	private boolean error;
	/**
	 * Set true by a cache hit and set back to false after each network execute that returns.
	 */
	private boolean cacheHit = false;
	private String url;
	
	private HttpResponse response = null;
	/**
	 * Byte count of the last body read by readEntity; run copies it into
	 * RequestInfo.responseLength.
	 */
	protected int responseSize = 0;
	
	private DataInputStream responseStream;
	
	private AbstractCache cache;
	/**
	 * Here its header pairs are copied onto GET requests; the POST form body is built from params.
	 */
	private RequestParams postParams;
	
	protected Context context = null;
	
	/**
	 * Built together with the task, so the no-argument Handler constructor binds it to the
	 * creating thread's Looper; callbacks run on that thread, and the task must be created on a
	 * thread that has a Looper.
	 */
	private CallbackHandler handler = new CallbackHandler();
	
	/**
	 * By default the cache is not read before the request, but it is read if the request fails.
	 */
	private int flags = FLAG_DEFAULT;
	
	private RequestParams params;
	
	public CachedHttpTask() {
		this.params = new RequestParams();
	}
	
	public CachedHttpTask(RequestParams params) {
		// A null argument becomes an empty RequestParams, so later calls to getQueryString and
		// getNameValuePairs need no null check.
		this.params = (params == null) ? new RequestParams() : params;
	}
	
	public int getRefreshInterval() {
		return refreshInterval;
	}
	
	public DataInputStream getResponseStream() {
		return responseStream;
	}
	
	/**
	 * 设置更新间隔 - 单位s
	 * 
	 */
	public void setRefreshInterval(int time) {
		refreshInterval = time;
	}
	
	/** 
	 * 设置Response输入流 
	 */
	public void setResponseStream(DataInputStream responseStream) {
		this.responseStream = responseStream;
	}
	
	public RequestParams getParams() {
		return params;
	}

	/**
	 * 设置url参数
	 */
	public void setParams(RequestParams params) {
		this.params = (params == null) ? new RequestParams() : params;
	}
	
	/**
	 * 设置post方式参数
	 */
	public void setPostParams(RequestParams params) {
		this.postParams = (params == null) ? new RequestParams() : params;
	}
	
	/**
	 * 返回当前Response
	 */
	public HttpResponse getResponse() {
		return response;
	}
	
	/**
	 * 检测是否有指定flag
	 * 
	 */
	public boolean hasFlag(int flag) {
		// True if any bit of the mask is set, so hasFlag(FLAG_DEFAULT) is true when either of its
		// two bits is present.
		return ((this.flags & flag) != 0);
	}
	
    /**
     * 获取标志参数，可设置屏蔽cache等参数
     * @return int  标志，可多项组合
     * 
     */
    public int getFlags() {
    	return flags;
    }

    /**
     * 设置标志参数，可设置屏蔽cache等参数 <br>
     * 可多项组合，例如：setFlags(FLAG_NO_CACHE_READ | FLAG_NO_CACHE_PUT); <br>
     * flags ： <br>
     * 运行时忽略cache写入 {@link CachedHttpTask#FLAG_NO_CACHE_PUT}<br>
     * 忽略cache读取 {@link CachedHttpTask#FLAG_NO_CACHE_READ}<br>
     * 网络访问错误时尝试从cache中读取数据 {@link CachedHttpTask#FLAG_RETRY_CACHE_ON_ERROR}<br>
     * 默认设置 {@link CachedHttpTask#FLAG_DEFAULT} <br>
     * 
     * @param flag  组合标志
     */
    public void setFlags(int flag) {
    	this.flags = flag;
    }
    
	/**
	 * 任务是否已执行完成，成功或者失败
	 */
	public boolean isDone() {
		return done;
	}
	
    
    /**
     * 任务是否失败
     * 
     */
    public boolean isError() {
    	return error;
    }
    
    /**
     * 配置Context相关信息
	 * 
	 * @param url url
	 * 
	 * @return 当前对象  {@link CachedHttpTask}
	 */
	public CachedHttpTask configureWithContext(Context c, String url) {
		// Selects GET and keeps the Context, which run uses to open a RequestDatabase when no
		// shared one exists.
		this.url = url;
		this.mode = 0;
		this.context = c;
		
		return this;
	}
	
	/**
	 * 配置url 信息，无需Context
	 * 
	 * @param url url
	 * 
	 * @return 当前对象  {@link CachedHttpTask}
	 */	
	public CachedHttpTask configureWithUrl(String url) {
		this.url = url;
		// Selects POST; any Context set earlier is kept.
		this.mode = 1 ;
		
		return this;
	}

	/**
	 * 设置任务成功回调
	 * 
	 */
	public void setSuccessCallback(Object target, String methodName) {
		this.handler.setSuccessCallback(new CallbackHandler.WeakCallback(target, methodName));
	}
	
	/**
	 * 设置任务失败回调
	 * 
	 */
	public void setFailureCallback(Object target, String methodName) {		
		this.handler.setFailureCallback(new CallbackHandler.WeakCallback(target, methodName));
	}
	
	/**
	 * 设置任务开始回调
	 * 
	 */
	public void setStartCallback(Object target, String methodName) {
		this.handler.setStartCallback(new CallbackHandler.WeakCallback(target, methodName));
	}
	
	/**
	 * 设置任务完成回调 ... 无论成功或者失败
	 * 
	 */
	public void setCompleteCallback(Object target, String methodName) {
		this.handler.setCompleteCallback(new CallbackHandler.WeakCallback(target, methodName));
	}
	
	/**
	 * 设置刷新回调
	 * 
	 */
	public void setRefreshCallback(Object target, String methodName) {
		this.handler.setRefreshCallback(new CallbackHandler.WeakCallback(target, methodName));
	}
	
	/**
	 * 获取URL
	 * 
	 */
	public String getUrl() {
		return this.url;
	}	
	
	public boolean isCacheHit() {
		return this.cacheHit;
	}
	
	public void setCacheHit(boolean ch) {
		this.cacheHit = ch;
	}
	
	/**
	 * 获取cache key
	 * 
	 */
	public String getCacheKey() {
		return (params != null) ? (url + params.getQueryString()).replaceAll("[^0-9^a-z^A-Z]", "") : url.replaceAll("[^0-9^a-z^A-Z]", "");
	}
	
	/**
	 * 获取Cache实体
	 * 
	 */
	public AbstractCache getCache() {
		return cache;
	}
	
	/**
	 * 设置Cache实体
	 * 
	 */
	public void setCache(AbstractCache cache) {
		this.cache = cache;
	}	
	
	/**
	 * 读取response数据为字符串
	 * 
	 */
	public String readResponseText(HttpResponse response) throws IllegalStateException, IOException {
		String r = "";
        // Local status code; it shadows the task's state field.
        int state = response.getStatusLine().getStatusCode();	
        
        Header[] headerCharset = response.getHeaders("Content-Type");
        
        String charSet = "UTF-8";
        
        // Each Content-Type header overrides the charset, so the last one that matches wins;
        // "Content-Type: text/html; charset=GBK" yields "GBK", and without a match the charset
        // stays UTF-8.
        for (int i = 0; i < headerCharset.length; i++) {
			Header header = headerCharset[i];
			if(header != null) {
				String str = header.toString();
				int start = str.indexOf("charset=");
				if(start >= 0 && start + 8 < str.length()) {
					charSet = header.toString().substring(start + 8, str.length());
				}
			}
		}
        
        // A non-200 status returns "" without reading the body.
        if(state == HttpStatus.SC_OK) {
            HttpEntity entity = response.getEntity();
            r = readEntity(charSet, entity);
        }  
        return r;
	}
	
	/**
	 * 读取实体文件
	 * 
	 */
	protected String readEntity(String charSet, HttpEntity entity) {
		// getContentLength is negative when the length is unknown, and that case takes the
		// byte-buffer branch below.
		long length = entity.getContentLength();
		InputStream in=null;
		String r = "";		
		try {
            int l=0,r1,len=(int) length;
            in=entity.getContent();
            if(len>0) {
                InputStreamReader is=new InputStreamReader(in, charSet);
                // The char array is sized by the byte length, so with multibyte text the unfilled
                // trailing slots stay '\0'; trim() removes them together with any whitespace.
                char t[]=new char[len];                
                l=0;
                while( (r1=is.read(t, l, len-l)) >0) {
                    l+=r1;
                }
                r=new String(t);
                r=r.trim();
                responseSize = len;
                // Both branches add the byte count to the app-wide traffic counter.
                AppGlobal.trafficBytes += len;
                
            } else  {
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                byte[]t=new byte[1024];
                // Reads 1024-byte chunks until read returns -1; l starts at 0 so the loop is
                // entered.
                while(l!=-1) {
                    l=in.read(t);
                    if(l>0) {
                    	bo.write(t,0,l);
                    }
                }
                in.close();
                bo.close();
                byte[]te=bo.toByteArray();
                r=new String(te,charSet);
                r=r.trim();
                AppGlobal.trafficBytes += te.length;
                responseSize = te.length;
            }            
        } catch(IllegalStateException e){
        	e.printStackTrace();
        } catch(IOException e){
        	e.printStackTrace();
        } finally {
        	if(in!=null) {
        		try {
        			in.close();
        		} catch(IOException e) {
        			e.printStackTrace();
        		}
        	}
        }
		return r;
	}
	
	/**
	 * 解析数据为JSONArray对象
	 * 
	 */
	public JSONArray parseJsonArray(HttpResponse r) throws IllegalStateException, IOException, JSONException {
		// An empty or non-JSON body makes the JSONArray constructor throw JSONException.
		String result = readResponseText(r);
		JSONTokener jsonParser = new JSONTokener(result);
		return new JSONArray(jsonParser);
	}
	
	/**
	 * 解析数据为JSONObject对象
	 * 
	 */
	public JSONObject parseJsonObject(HttpResponse r) throws IllegalStateException, IOException, JSONException {
		String result = readResponseText(r);
		JSONTokener jsonParser = new JSONTokener(result);			
		return new JSONObject(jsonParser);
	}

	/**
	 * 检测是否需要触发Callback，默认需要触发
	 * 
	 */	
	public boolean shouldNotify() {
		// Overriding it to return false suppresses only the MSG_SUCCESS after a network response;
		// the one posted by loadFromCache is unaffected.
		return true;
	}
	
	/**
	 * 请求的Body，默认为空
	 * 
	 */
	public byte[] getRequestBody() {
		return new byte[0];
	}

	
	/**
	 * 通知外部接口
	 * 
	 */
	protected void dispatchMessage(int what, Object obj) {
		// Checks the callback before building a Message, so codes with no registered callback cost
		// nothing.
		if (handler == null) return;
		
		if (handler.hasCallback(what)) {
			Message msg = Message.obtain(handler, what, obj);
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * 加载cache中内容
	 * 
	 */
	public void loadCache() {
		
		// Reads the cache whatever the flags are and discards the hit/miss result; a hit still
		// posts MSG_SUCCESS.
		Serializer serializer = createCacheKey();
		
		loadFromCache(getCache(), serializer);
	}
	
	/**
	 * 执行loadFromCache
	 * 
	 */
	private boolean loadFromCache(AbstractCache cache, Serializer serializer) {
		// Returns true only when the cache yields a non-null object; it then sets cacheHit and
		// done, calls onCacheLoaded and posts MSG_SUCCESS.
		boolean read = true;
		try {
			Object co = null;
			if(cache != null && serializer != null)
			{
			    co = cache.get(getCacheKey(), serializer);
			}
			if (co != null) {
				this.cacheHit = true;
				onCacheLoaded(co);
				done = true;	
				
				Logger.print("yc=http-req --- LoadFromCache OK   @" + this.toString());
				dispatchMessage(MSG_SUCCESS, this);			
				return read;
			}
		} catch (Exception e) {
			Logger.print("yc=http-req --- LoadFromCache fail  @" + this.toString() + "  error: " + e.toString());
		}		
		
		read = false;
		return read;
	}
	
	/**
	 * Order: cache read, MSG_START, request and onResponse, success or failure, done, cache write,
	 * request report, MSG_COMPLETE.
	 */
	public void run() {
		try {
			state = STATE_OK;
			
			boolean cacheLoaded = false;
			Serializer serializer = null;
			AbstractCache cache = null;
			
			try {
				// 从cache中读取数据 ...
				serializer = createCacheKey();
				cache = getCache();
				if (!hasFlag(FLAG_NO_CACHE_READ))
				{
					if ((cache!=null) && (serializer!=null))
					{
						cacheLoaded = loadFromCache(cache, serializer);					
						// With FLAG_RETURN_CACHED, MSG_SUCCESS is posted once, by loadFromCache. run() then
						// returns without MSG_START, network access, cache write or MSG_COMPLETE.
						// Without that flag, the cached data is delivered first and the network
						// result follows.
						if(cacheLoaded) {
							if(hasFlag(FLAG_RETURN_CACHED)) {							
								return;
							}
						}
					}
				}
			} catch (Exception e) {
				Logger.print("yc=http-req --- get cache fail  @" + this.toString() + "  error: " + e.toString());
			}
			
            // On a cache hit without FLAG_RETURN_CACHED, this is posted after the cache's
            // MSG_SUCCESS, so callbacks can see success before start.
            dispatchMessage(MSG_START, this);
			
			// 收集请求/返回信息
			RequestInfo ri = new RequestInfo();
			
			try {
				// 保存请求类型、请求地址
				ri.requestType = (AppGlobal.isWifiConnected()) ? " WIFI" : " GPRS ";				
				ri.requestName = "http";
				ri.dataType = this.url;
				ri.requestTime = getTimestamp();

				long startTime = System.currentTimeMillis();
				Logger.print("yc=http-req --- begin @" + this.toString() + "  url: " + this.getUrl() + this.getParams().getQueryString());
				switch(this.mode) {
					case 0:  // GET
						// GET builds a fresh DefaultHttpClient each run; POST uses
						// createHttpClient's client.
						response = executeGet(url + this.params.getQueryString(), new DefaultHttpClient());
						break;
					case 1:  // POST
						response = executePost(this.url, createHttpClient(), params.getNameValuePairs());
						break;	
					default:
						Logger.print("yc=http-req --- 不支持的method: " + this.mode + "   @" + this.toString());
						state = STATE_ERROR;
						dispatchMessage(MSG_FAILURE, this);
						return;
				}
				
				// An exception thrown by onResponse takes the error branch below; executeGet can
				// pass it a null response.
				onResponse(response);
				if (state==STATE_REDO) {
					
					Logger.print("yc=http-req --- redo ... @" + this.toString());
					return;
				}
				
				// Elapsed time in milliseconds covers the request and onResponse.
				final int timeUsed = (int)(System.currentTimeMillis()-startTime);
				ri.responseTime = timeUsed;
				ri.responseLength = responseSize;
				
				Logger.print("yc=http-req --- REQUEST_SUCCESS  用时: " + timeUsed + "   @" + this.toString());					
				if(this.shouldNotify()) {
					dispatchMessage(MSG_SUCCESS, this);
				}
			} catch (Exception e) {
				
				// On failure the report records the exception text in dataType and -1 as the
				// length.
				ri.requestType = (AppGlobal.isWifiConnected()) ? " WIFI" : " GPRS ";
				ri.responseLength = -1;
				ri.dataType = e.toString();
				ri.requestName = this.getUrl() + "异常";
				
				Logger.print("yc=http-req --- REQUEST_ERROR  @" + this.toString() + "  error: " + ri.dataType);
				
				// With FLAG_RETRY_CACHE_ON_ERROR a cache hit replaces the failure report;
				// loadFromCache posts its MSG_SUCCESS.
				if (hasFlag(FLAG_RETRY_CACHE_ON_ERROR) && (cache!=null) && (serializer!=null))
				{
					if (!loadFromCache(cache, serializer))
					{
						
						error = true;
						dispatchMessage(MSG_FAILURE, this);
					}
				} else {
					error = true;
					dispatchMessage(MSG_FAILURE, this);
				}

			} 
			
			// Set after both the success and the failure branch, before the cache write.
			done = true;
			
			try {
				// Also runs after a failure or a cache fallback, so getCacheData is called in
				// every case that reaches this point.
				if (!hasFlag(FLAG_NO_CACHE_PUT) && (cache!=null) && (serializer!=null)) {
					cache.put(getCacheKey(), getCacheData(), serializer);
					Logger.print("yc=http-req --- cache.put OK   @" + this.toString());
				}
			} catch (Exception e) {
				Logger.print("yc=http-req --- cache.put fail  @" + this.toString() + "  error: " + e.toString());
			}
			
			try {
				// Uses the app's shared RequestDatabase when it exists, otherwise opens one on
				// this task's Context.
				if (AppGlobal.reportEnabled) {
                     
					// 记录请求纪录
				    RequestDatabase db = null;
				    if (CStock.instance==null || CStock.instance.searchManager==null) {
				    	db = new RequestDatabase(context);
				    } else {
				    	db = CStock.instance.searchManager;
				    }
				    
				    db.addRequest(ri);
				    Logger.print("yc=http-req --- db.pushRequestInfo OK  @" + this.toString());
				}
			} catch (Exception e) {
				Logger.print("yc=http-req --- db.pushRequestInfo fail  @" + this.toString() + "  error: " + e.toString());
			}
			
			dispatchMessage(MSG_COMPLETE, this);
			
		} catch (Exception e) {
			Logger.print("yc=http-req --- run fail  @" + this.toString() + "  error: " + e.toString());
			dispatchMessage(MSG_FAILURE, this);
		}
		
	}
	
	/** 
	 * 请求响应回调 
	 */
	protected abstract void onResponse(HttpResponse response) throws Exception;	
	
	/** 
	 * 解析DataInputStream ... 
	 */	
	protected abstract boolean parseStream(DataInputStream i) throws Exception;
	
	/**
	 * 创建缓存Key
	 * 
	 */
	protected abstract Serializer createCacheKey();
	
	/**
	 * 获取Cache数据
	 * 
	 */
	protected abstract Object getCacheData();
	
	/**
	 * Cache加载完成
	 * 
	 */
	protected abstract void onCacheLoaded(Object obj);	
	
	/**
	 * 执行Get方式请求
	 * 
	 */
	protected HttpResponse executeGet(String murl, DefaultHttpClient httpclient) throws Exception {
		HttpGet get = new HttpGet(murl);
       
		//代理，
		this.applyProxy(httpclient);
 

		HttpResponse r = null;
		try
		{
			// Fixed Accept and User-Agent headers are set first, so header pairs from postParams
			// with the same names replace them.
			get.setHeader("Accept", "text/html, application/xhtml+xml, */*");
			get.setHeader("User-Agent", USER_AGENT);
			if(postParams != null) {
				List<NameValuePair> l = postParams.getHeaderPairs();
				for (int i = 0; i < l.size(); i++) {
					NameValuePair v = l.get(i);
					get.setHeader(v.getName(), v.getValue());
				}
			}
			
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), connectTimeout);
			HttpConnectionParams.setSoTimeout(httpclient.getParams(), soTimeout);
			
			// The redirect handler receives this task.
			httpclient.setRedirectHandler(new RequestRedirectHandler(this));
			
			// A response that returns resets cacheHit, so a cache hit earlier in the same run no
			// longer shows.
			r = httpclient.execute(get); 
			this.setCacheHit(false);
		} catch(Exception e)
		{
			// Errors are logged and null is returned instead of being thrown, so run goes on to
			// call onResponse.
			Logger.print("yc=http-req --- getRequest() fail  @" + this.toString() + "  error: " + e.toString());
		}
		
		return r;
	}
	
	/**
	 * 处理代理
	 */
	private void applyProxy(HttpClient c)
	{
		// 处理代理
		final String host = android.net.Proxy.getDefaultHost();
		// Uses the system default proxy, except while AppGlobal.isWifi is set.
		if(null != host && !AppGlobal.isWifi) {
			// Sets the system default proxy as the client's default route, except while
			// AppGlobal.isWifi is true.
			final HttpHost proxy = new HttpHost(host, android.net.Proxy.getDefaultPort());
			c.getParams().setParameter("http.route.default-proxy", proxy);
		}		
	}
	
	/** 
	 * 执行_Post请求 
	 */
	protected HttpResponse executePost(String murl, HttpClient hc, List<NameValuePair> params) throws Exception {
		
		//代理，
		this.applyProxy(hc);
		
		HttpPost post = new HttpPost(murl);		
		// The form body is URL-encoded as UTF-8 from the given pairs.
		post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
		
		try {
			post.setHeader("User-Agent",  USER_AGENT);
			HttpConnectionParams.setConnectionTimeout(hc.getParams(), connectTimeout);
			HttpConnectionParams.setSoTimeout(hc.getParams(), soTimeout);
			HttpResponse r = hc.execute(post);
			setCacheHit(false);
			return r;
		} catch (Exception e) {
			// Wrapped and rethrown, so run's failure branch handles POST errors.
			throw new Exception(e);
		}
	}

	/** 
	 * 获取当前时间 ... 
	 */
	private String getTimestamp() {
		Date d = new Date();
		// "HH" is 24-hour, so 14:05:09 is written "14:05:09".
		return (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(d);
	}

	
	/** 
	 * 创建带SSL的对象
	 * 
	 */
	public HttpClient createHttpClient()
	{
	    HttpClient ret = null;
	    try {
	        SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
	 
	        HttpParams params = new BasicHttpParams();
	        // HTTP/1.1 with UTF-8 content charset; plain http on port 80 and https on 443 share a
	        // thread-safe connection manager.
	        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
	        HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
	 
	        SchemeRegistry registry = new SchemeRegistry();
	        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
	        registry.register(new Scheme("https", sf, 443));
	 
	        ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
	 
	        ret = new DefaultHttpClient(ccm, params);	 
	    } catch (Exception e) {
	        // If building the pooled client throws, a default client is used instead.
	        ret = new DefaultHttpClient();
	    }
	 
	    return ret;
	}
	
}
