/*
 * Web view for a login page. It loads pages without using the cache, and LoginWebViewClient shows
 * a progress dialog while a page loads. It exposes itself to page scripts as ObjectMobile, so the
 * page can call PassportRet, which passes the login result on to the registered LoginListener. Two
 * static helpers build a signature and a signed parameter string from parameters sorted by key.
 */
package cn.galvizo.ctrl;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.galvizo.network.http.async.AsyncHttpRequest;

import java.util.Map;
import java.util.TreeMap;

public class YmLoginView extends WebView{
	
	ProgressDialog mDialog;
	
	public LoginListener loginListener;
	
	public YmLoginView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public YmLoginView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public YmLoginView(Context context) {
		super(context);
		init();
	}
	
	/**
	 * 初始化
	 */
	private void init(){
		getSettings().setDefaultTextEncodingName("UTF-8");
		getSettings().setJavaScriptEnabled(true);
		getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);		//不使用缓存
		// On API 17 and later, page scripts can call only the methods marked JavascriptInterface,
		// which here is PassportRet.
		addJavascriptInterface(this, "ObjectMobile");
		
		if(mDialog == null){
			mDialog = new ProgressDialog(getContext());
		}
		if(mDialog.isShowing()){
			mDialog.dismiss();
		}
	    mDialog.setMessage("加载页面中...");
		
		setWebViewClient(new LoginWebViewClient(this));
	}
	
	/**
	 * Starts loading url and registers the listener that will receive the result the page reports.
	 */
	public void loadUrl(String url, LoginListener listener){
		loadUrl(url);		
		loginListener = listener;
	}
	
	@JavascriptInterface
	public void PassportRet(String ObjMember, String nine){
		if (mDialog != null) {
			mDialog.dismiss();
		}
		if(loginListener!=null){
			loginListener.onLoginResult(ObjMember, nine);
		}
		
	}
	
	/**
	 * Joins the values in the TreeMap's key order, appends a fixed key string, and returns the MD5
	 * computed by AsyncHttpRequest. A null map gives null. The keys themselves are not part of the
	 * signed text.
	 */
	public static String getSign(TreeMap<String, String> params) {
		String token	= null;
		if (params != null) {
			String data	= null;
			for (Map.Entry<String, String> entry : params.entrySet()) { 				
				data	= (data != null ? data : "") + entry.getValue();
			}
			data	= data + "key=SIGN_KEY_PLACEHOLDER";
			token	= AsyncHttpRequest.getMD5(data);
			Log.e("", token);
		}
		return token;
	}

	/**
	 * Joins the values in key order, each followed by "&", then appends "encrypt=" and getSign's
	 * hash of the same map. Example: {a=1, b=2} gives "1&2&encrypt=" followed by the hash. A null
	 * map gives null.
	 */
	public static String getAuthor(TreeMap<String, String> params) {
        String content = null;
        if (params != null) {
        	content = "";
            for (Map.Entry<String, String> entry : params.entrySet()) { 
            	content = content + entry.getValue() + "&";
            }
            String token = getSign(params);
            content	= content + "encrypt=" + token;
        }
        return content;
}
	
	/**
	 * Receives the two strings the page passes to PassportRet.
	 */
	public interface LoginListener{		
		public void onLoginResult(String ObjMember, String nine);
	}
}
