/*
 * Shows web pages in a pull-to-refresh list, where each row holds its own WebView. Callers set
 * url, set query (raw or built from a map) and register JavaScript interfaces before
 * setupListView, which fills the single URL entry and attaches the adapter. Each WebView made by
 * createWebLayout gets the interfaces registered at that moment. PageClient keeps same-host links
 * in the WebView, opens other hosts in an external activity and sends tel: links to the dialer.
 * ChromeClient turns JavaScript alerts and confirms into native dialogs.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.AppGlobal;
import cn.galvizo.ctrl.VRefreshListView;
import cn.galvizo.eresearch.app.android.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CBlockRefreshWebPage extends CBlock {
	protected String url = null;
	protected String query = null;
	protected VRefreshListView listView = null;
	private boolean autoRefresh = true;
	protected boolean loading = false;
	protected boolean loaded = false;
	protected WebAdapter webAdapter = null;
	protected Map<String, Object> jsInterfaces = new HashMap<String, Object>();
	/**
	 * Backing list for WebAdapter; setupListView clears it and refills it with at most one entry.
	 */
	protected List<String> urlList = new ArrayList<String>();

	public CBlockRefreshWebPage(Context context) {
		super(context);
	}

	public CBlockRefreshWebPage(Context context, AttributeSet xmlAttrs) {
		super(context, xmlAttrs);
	}

	@Override
	protected void InitTitleBar() {
		if (null != m_titBar) {
			m_titBar.setLayout(R.layout.eresearch_title_market);
			initMarketTitle();
			TextView titleTV = (TextView) m_titBar.findViewById(R.id.title_text);
			if (null != titleTV) {
				titleTV.setText(m_strBlockTitle);
			}
		}
	}

	@Override
	public void ReSetTitle() {

	}

	public void resetLoaded() {
		loaded = false;
	}

	public void RequestData() {
	}

	public boolean SetMenuBar() {
		return super.SetMenuBar();
	}

	public void setupListView() {
		listView = (VRefreshListView) getViewById(R.id.webview_listview);
		if (listView != null) {
			listView.setOnRefreshListener(new WebPageRefreshListener(this));
			urlList.clear();
			if (null != url) {
				String urls = url;
				// The query is appended after "?" only when non-empty, so url "a/b" with query
				// "x=1" becomes "a/b?x=1".
				if (null != query && query.length() != 0) {
					urls += "?" + query;
				}
				urlList.add(urls);
			}
			webAdapter = new WebAdapter();
			listView.setAdapterWithDefaultTime(webAdapter);
			webAdapter.notifyDataSetChanged();
		}
	}

	public void setMenuBarVisible(boolean v) {
		ViewGroup vg = (ViewGroup) getActivity().findViewById(R.id.frame);
		if (vg != null) {
			vg = (ViewGroup) vg.findViewById(R.id.c_menubar);
			if (vg != null) {
				vg.setVisibility(v ? View.VISIBLE : View.GONE);
			}
		}
	}

	public LinearLayout createWebLayout() {
		LinearLayout linearLayout = new LinearLayout(getContext());
		ViewGroup.LayoutParams layoutParams;
		WebView webView=new WebView(getContext());
		layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		webView.setLayoutParams(layoutParams);
		WebSettings webSettings = webView.getSettings();
		//加文件缓存
		if (cantConnect()) {
			// When cantConnect reports no connection, cached content is preferred over the
			// network.
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}else {
			webSettings.setCacheMode(WebSettings.LOAD_NORMAL);
		}
		// JavaScript must be on for the registered interfaces and the alert and confirm hooks in
		// ChromeClient to take effect.
		webSettings.setJavaScriptEnabled(true);
		// 禁用缩放控件
		webSettings.setBuiltInZoomControls(false);
		// 滚动条覆盖在内容外侧
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setBackgroundColor(Color.BLACK);

		// Interfaces are attached only at creation, so ones added later with addJsInterface reach
		// only WebViews created after that.
		Set<String> jsNames = jsInterfaces.keySet();
		for (String n : jsNames) {
			Object o = jsInterfaces.get(n);
			webView.addJavascriptInterface(o, n);
		}
		webView.setWebViewClient(new PageClient());
		webView.setWebChromeClient(new ChromeClient());
		// The WebView must stay the first child, because getView reads it back with getChildAt(0).
		linearLayout.addView(webView);
		return linearLayout;
	}
	
	public void setScrollVisible(boolean v) {
		ViewGroup vg = (ViewGroup) getActivity().findViewById(R.id.frame);
		if (null != vg) {
			View scrollView = vg.findViewById(R.id.c_scroll);
			if (null != scrollView) {
				scrollView.setVisibility(v ? View.VISIBLE : View.GONE);
			}
		}
	}

	public void addJsInterface(String name, Object o) {
		jsInterfaces.put(name, o);
	}

	public void removeJsInterface(String name) {
		jsInterfaces.remove(name);
	}

	/**
	 * Replaces any query set earlier and takes effect at the next setupListView.
	 */
	public void setQueryParams(Map m) {
		query = buildQuery(m);
	}

	public void setQuery(String q) {
		query = q;
	}
	
	public void setUrl(String s) {
		url = s;
	}
	
	public void setAutoRefresh(boolean v) {
		autoRefresh = v;
	}

	/**
	 * Joins URL-encoded key=value pairs with "&" in the map's iteration order, with null values
	 * becoming empty. For example, a=1 and b=null give "a=1&b=". The trailing "&" is trimmed, and
	 * an empty map gives "".
	 */
	private String buildQuery(Map m) {
		StringBuffer stringBuffer = new StringBuffer();
		Set so = m.keySet();
		Iterator ite = so.iterator();
		while (ite.hasNext()) {
			Object key = ite.next();
			String value = ((m.get(key) == null) ? "" : (m.get(key).toString()));
			stringBuffer.append(encodeParam(key.toString()));
			stringBuffer.append("=");
			stringBuffer.append(encodeParam(value));
			stringBuffer.append("&");
		}
		if (null != stringBuffer && stringBuffer.toString().endsWith("&")) {
			stringBuffer.setLength(stringBuffer.lastIndexOf("&"));
		}
		return stringBuffer.toString();
	}

	/**
	 * Returns the string unencoded if UTF-8 is reported unsupported.
	 */
	private static String encodeParam(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	public boolean getLoading() {
		return loading;
	}

	public void setLoading(boolean l) {
		loading = l;
	}

	public class WebAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return urlList.size();
		}

		@Override
		public Object getItem(int position) {
			return urlList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycled rows reuse their WebView through the ViewHolder tag, and every call reloads the
		 * URL for its position.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder viewHolder = null;
			if (convertView == null) {
				view = createWebLayout();
				viewHolder = new ViewHolder();
				viewHolder.webView = (WebView)(((LinearLayout)view).getChildAt(0));
				view.setTag(viewHolder);
			}else {
				viewHolder = (ViewHolder) convertView.getTag();
				view = convertView;
			}
			viewHolder.webView.loadUrl(urlList.get(position));
			return view;
		}
		
	}
	
	class ViewHolder {
		WebView webView = null;
	}
	protected class PageClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The scheme test uses a lowercased copy, but the original url is what gets dialed,
			// opened or loaded.
			String strUrl = url.toLowerCase();
			if (strUrl.startsWith("tel:")) {
				view.stopLoading();
				AppGlobal.openDialUrl(url);
			}else if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(String.valueOf(view.getUrl())).getHost())) {
				// Another site opens in the browser, away from this page's JavaScript interfaces.
				getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}else {
				view.loadUrl(url);
			}
			// Always true, because each branch has already handled the link itself.
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Dismisses the loading dialog, then marks the list's last-updated time.
			dialogDismiss();
			super.onPageFinished(view, url);
			listView.setLastUpdatedNow();
		}
	}

	public class ChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {

		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			// The dialog is not cancelable, so the page's alert waits on the OK button, whose
			// listener gets the JsResult.
			AlertDialog.Builder inputBuilder = new AlertDialog.Builder(
					getActivity());
			inputBuilder.setTitle("提示对话框");
			inputBuilder.setMessage(message);
			inputBuilder.setPositiveButton(android.R.string.ok,
					new JsAlertConfirmListener2(this, result));
			inputBuilder.setCancelable(false);
			inputBuilder.create();
			inputBuilder.show();
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				JsResult result) {
			AlertDialog.Builder inputBuilder = new AlertDialog.Builder(
					getActivity());
			// OK and the neutral cancel button each get the same JsResult the page is waiting on.
			// With cancelling disabled, one of them must be pressed.
			inputBuilder.setTitle("带选择的对话框");
			inputBuilder.setMessage(message);
			inputBuilder.setPositiveButton(android.R.string.ok,
					new JsConfirmOkListener(this, result));
			inputBuilder.setNeutralButton(android.R.string.cancel,
					new JsConfirmCancelListener(this, result));
			inputBuilder.setCancelable(false);
			inputBuilder.create();
			inputBuilder.show();
			return true;
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			// The page title replaces the activity title before the default handling runs.
			getActivity().setTitle(title);
			super.onReceivedTitle(view, title);
		}
	}
}
