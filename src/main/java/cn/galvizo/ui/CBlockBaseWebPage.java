/*
 * Hosts a WebView inside a CBlock and loads a page built from a base URL plus an optional query
 * string. InitBlock finds the progress bar, runs the base setup, then initWebView sets the WebView
 * options, registers the JS interface objects gathered in jsInterfaces and installs the chrome and
 * view clients; ReSetTitle is left as a hook for subclasses. RequestData joins url and query and
 * loads the result, and the requested flag can block a repeat load when reloadable is set. Links
 * clicked in the page are not followed in place: tel: links go to the dialer and any other link
 * opens in a new web page block.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.galvizo.AppContext;
import cn.galvizo.AppGlobal;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.ui.ystock.C_YStockChooseStockWebPage;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

// 通用基带 网页
public class CBlockBaseWebPage extends CBlock
{
	/**
	 * Address without its query part when set through setUrl; RequestData adds the query back on.
	 */
	protected String url = null; // 请求网址
	/**
	 * Query string without the leading '?', appended by RequestData; filled by setQuery, or by
	 * setParams from a map.
	 */
	protected String query = null;
	/**
	 * Set by setUrl: the query part of the given URL rewritten by parseParams as JavaScript object
	 * literal text, or an empty string when the URL has no '?'.
	 */
	public String params = null;

	protected ProgressBar progressBar = null;
	public WebView webView = null;

	protected boolean autoLoad = true;
	protected boolean reloadable = false; // 重现加载

	/**
	 * Set once RequestData has loaded a page; with reloadable true it makes later RequestData
	 * calls return early until resetRequested clears it.
	 */
	protected boolean requested = false;
	
	
	/**
	 * Objects exposed to page scripts, keyed by their script name; they are registered only in
	 * bindWebView, so entries added after the WebView has been bound are not picked up.
	 */
	protected Map<String, Object> jsInterfaces = new HashMap<String, Object>();

	public CBlockBaseWebPage(Context context)
	{
		super(context);
	}

	public CBlockBaseWebPage(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Switches the title bar to the market layout and shows m_strBlockTitle in its title text,
	 * skipping each step when the bar or the text view is missing.
	 */
	protected void InitTitleBar()
	{
		if (m_titBar != null)
		{
			// 切换标题布局
			m_titBar.setLayout(R.layout.eresearch_title_market);
			initMarketTitle();
		}
		TextView tv = (m_titBar == null) ? null : (TextView) m_titBar.findViewById(R.id.title_text);
		if (tv != null)
			tv.setText(m_strBlockTitle);
	}

	/**
	 * Setup order: progress bar, base block setup, WebView binding, then the title hook.
	 */
	public void InitBlock()
	{
		// 初始化进度条
		progressBar = (ProgressBar) getViewById(R.id.webview_progress);

		super.InitBlock();

		// 初始化视图布局
		initWebView();

		// 重新设置Title
		ReSetTitle();
	}
	/**
	 * With bsetTitle false the base-class InitBlock is skipped; only the progress bar, WebView and
	 * title hook are set up.
	 */
	public void InitBlock(boolean bsetTitle)
	{
		if(bsetTitle)
			InitBlock();
		else
		{
			// 初始化进度条
			progressBar = (ProgressBar) getViewById(R.id.webview_progress);
			// 初始化视图布局
			initWebView();
			// 重新设置Title
			ReSetTitle();
		}
	}
	public void ReSetTitle()
	{
	}

	public void resetRequested()
	{
		requested = false;
	}

	public void RequestData()
	{
		if (reloadable && requested)
			return;
		if (webView == null)
			return;

		String url_s = this.url;
		if (query != null && query.length() != 0)
		{
			url_s += "?" + query;
		}

		// A null url stops the load here, after the address string has been built.
		if (this.url == null)
			return;
		System.out.println("CBlockBaseWebPage--------------------loadUrl_1: "+ url_s); 
		webView.loadUrl(url_s);
		requested = true;
	}
	
	/**
	 * Loads the given address directly, without the query, and leaves requested unchanged.
	 */
	public void loadUrl(String url)
	{
		if (webView != null)
		{
			System.out.println("CBlockBaseWebPage--------------------loadUrl_2: "+ url); 
			webView.loadUrl(url);
		}
	}


	/**
	 * Turns "a=1&b=x%27y" into {a:'1',b:'x\'y'}: each item is split at its first '=', the value is
	 * URL-decoded, then backslashes and single quotes are escaped so it fits inside single quotes.
	 * An item with no '=' gets an empty value, empty items are skipped, and keys are neither
	 * quoted nor decoded.
	 */
	public String parseParams(String params)
	{	
		String[] array = params.split("&");
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		for(int index=0; index<array.length; index++)
		{
			String item = array[index];
			if (item.length() == 0)
				continue;
			int split = item.indexOf("=");
			String key = split < 0 ? item : item.substring(0, split);
			String value = split < 0 ? "" : item.substring(split+1);
			// A comma follows every entry except the one from the last array element.
			if(index != array.length-1)
			{
				sb.append(key + ":'" + URLDecoder.decode(value).replace("\\", "\\\\").replace("'", "\\'") + "',");	
			}
			else
			{
				sb.append(key + ":'" + URLDecoder.decode(value).replace("\\", "\\\\").replace("'", "\\'") + "'");	
			}
							
		}
		return sb.append("}").toString();			
	}

	public void onUrlChanged(String oldUrl, String newUrl)
	{
	}

	public boolean SetMenuBar()
	{
		return super.SetMenuBar();
	}

	/**
	 * Finds the WebView only while the field is null, so later calls keep the existing view and
	 * its clients.
	 */
	public void initWebView()
	{
		if (webView == null)
		{
			webView = (WebView) findViewById(R.id.weiboweb_show0);
			
			if (webView != null)
			{
				webView.setFocusable(false);// 没有焦点

				configureSettings();
				bindWebView();
			}
		}
	}

	protected void bindWebView()
	{
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		// 背景设为黑色
		webView.setBackgroundColor(Color.BLACK);
		
		// js交互
		for(String jsName : jsInterfaces.keySet()){
			// Each entry becomes a global object in the page, named by its key.
			webView.addJavascriptInterface(jsInterfaces.get(jsName), jsName);
		}

		setWebChromeClient(new BlockChromeClient());
		setWebViewClient(new BlockWebViewClient());
	}

	protected void configureSettings()
	{
		WebSettings webSettings = webView.getSettings();

		// When cantConnect reports true, cached content is used before the network.
		if (cantConnect())
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // 优先使用缓存
		else
			webSettings.setCacheMode(WebSettings.LOAD_NORMAL); // 普通加载

		webSettings.setJavaScriptEnabled(true); // 设置可以使用Js脚本，规定需要 用 @JavascriptInterface
												// 声明那些方法可以让Js脚本调用
		webSettings.setBuiltInZoomControls(false);// 不显示缩放按钮
		webSettings.setAllowFileAccess(true); // 允许在WebView中访问文件
	}

	// 是否隐藏MenuBar
	public void setMenuBarHidden(boolean bHidden)
	{
		// Looks for the menu bar inside the activity's frame and returns quietly when either is
		// missing.
		ViewGroup frame = (ViewGroup) getActivity().findViewById(R.id.frame);
		if (frame == null)
			return;
		ViewGroup menubar = (ViewGroup) frame.findViewById(R.id.c_menubar);
		if (menubar != null)
		{
			menubar.setVisibility(bHidden ? View.GONE : View.VISIBLE);
		}
	}

	// 是否隐藏CScrollView
	public void setScrollHidden(boolean bHidden)
	{
		ViewGroup frame = (ViewGroup) getActivity().findViewById(R.id.frame);
		if (frame == null)
			return;
		View cscroll = frame.findViewById(R.id.c_scroll);
		if (cscroll != null)
		{
			cscroll.setVisibility(bHidden ? View.GONE : View.VISIBLE);
		}
	}

	public void setWebViewClient(WebViewClient webViewClient)
	{
		if (webView != null)
			webView.setWebViewClient(webViewClient);
	}

	public void setWebChromeClient(WebChromeClient chromeClient)
	{
		if (webView != null)
			webView.setWebChromeClient(chromeClient);
	}

	public void addJsInterface(String name, Object interfaceObj)
	{
		jsInterfaces.put(name, interfaceObj);
	}
	
	
	public void removeJsInterface(String name)
	{
		jsInterfaces.remove(name);
	}
	

	/**
	 * Replaces query with the URL-encoded map, e.g. {a:"1 2", b:null} gives "a=1+2&b=", in the
	 * map's own key order.
	 */
	public void setParams(Map paramsMap)
	{
		query = serialize(paramsMap);
	}

	public void setQuery(String query)
	{
		this.query = query;
	}

	public void setUrl(String url)
	{
		if(url.contains("?"))
		{
			int start = url.indexOf("?");
			this.params = parseParams(url.substring(start+1));
			this.url = url.substring(0, start);
		}
		else
		{
			this.params = "";
			this.url = url;
		}
	}

	public void setAutoLoad(boolean auto)
	{
		autoLoad = auto;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Encodes each key and value with URLEncoder and joins them as key=value pairs separated by
	 * '&', a null value becoming empty; the trailing '&' is then cut off, and an empty map gives
	 * "".
	 */
	private String serialize(Map map)
	{
		StringBuffer query = new StringBuffer();
		for (Object key : map.keySet())
		{
			String value = (map.get(key) == null) ? "" : map.get(key).toString();
			query.append(URLEncoder.encode(key.toString())).append("=").append(URLEncoder.encode(value)).append("&");
		}
		if (query != null && query.toString().endsWith("&"))
		{
			query.setLength(query.lastIndexOf("&"));
		}
		return query.toString();
	}


	public boolean isReloadable()
	{
		return reloadable;
	}

	public void setReloadable(boolean reloadable)
	{
		this.reloadable = reloadable;
	}

	/**
	 * Shows page alerts and confirms as native dialogs and drives the progress bar and activity
	 * title.
	 */
	public class BlockChromeClient extends WebChromeClient
	{

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result)
		{
			// Returning true marks the alert as handled here; the dialog cannot be cancelled, so
			// the JsResult reaches the OK button's listener.
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("提示对话框");
			builder.setMessage(message);
			builder.setPositiveButton(android.R.string.ok, new JsPromptConfirmListener(this, result));
			builder.setCancelable(false);
			builder.create();
			builder.show();

			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result)
		{
			// Both the OK and cancel buttons receive the same JsResult.
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("带选择的对话框");
			builder.setMessage(message);
			builder.setPositiveButton(android.R.string.ok, new JsAlertConfirmListener(this, result));
			builder.setNeutralButton(android.R.string.cancel, new JsCancelListener(this, result));
			builder.setCancelable(false);
			builder.create();
			builder.show();
			return true;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress)
		{
			// The bar is shown while progress is under 100 and hidden once it reaches 100.
			if(progressBar!=null){
				if(newProgress<100){
					progressBar.setVisibility(View.VISIBLE);
				}
				progressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
			
			if (progressBar != null && newProgress >= 100)
			{
				progressBar.setVisibility(View.GONE);
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String title)
		{	
			getActivity().setTitle(title);				
			super.onReceivedTitle(view, title);
		}
	}

	public class BlockWebViewClient extends WebViewClient
	{
		protected BlockWebViewClient()
		{
		}

		// 重载shouldOverrideUrlLoading()方法，使得打开一个网页时不用打开系统的浏览器
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// Returning true keeps the WebView from following any link itself. tel: links stop the
			// load and go to dialing; every other URL opens in a new C_YStockChooseStockWebPage
			// switched into c_block, whose back block is the current block, and it loads at once.
			if (url.toLowerCase().startsWith("tel:"))
			{
				view.stopLoading();
				AppGlobal.openDialUrl(url);
			}
			else
			{
				System.out.println("CBlockBaseWebPage--------------------loadUrl_3: "+ url); 
				C_YStockChooseStockWebPage ws = (C_YStockChooseStockWebPage) SwitchBlock(R.layout.ystock_choosestock_webpage,R.id.c_block);
				ws.setUrl(url);
				if (AppContext.instance != null)
					ws.m_blockBack = AppContext.instance.currentBlock;
				AddBlock(ws);
				ws.RequestData();
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			// When the page finishes, the dialog is dismissed, the progress bar hidden and the
			// WebView made visible.
			dialogDismiss();
			super.onPageFinished(view, url);
			if (progressBar != null)
				progressBar.setVisibility(View.GONE);
			if (webView != null)
				webView.setVisibility(View.VISIBLE);
		}

	}
}
