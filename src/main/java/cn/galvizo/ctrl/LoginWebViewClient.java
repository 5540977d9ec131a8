/*
 * Links the login view's progress dialog to page loading: the dialog is shown when a page starts
 * and dismissed when it finishes. Links followed inside the page load in this same web view.
 */
package cn.galvizo.ctrl;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class LoginWebViewClient extends WebViewClient{
	final YmLoginView loginView;
	
	LoginWebViewClient(YmLoginView view){
		super();
		loginView = view;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		loginView.mDialog.show();
	}
		
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {		
		// Dismissed here as well; loading the new URL fires onPageStarted, which shows the dialog
		// again.
		loginView.mDialog.dismiss();
		view.loadUrl(url);
		return true;
	}
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		loginView.mDialog.dismiss();
	}
}
