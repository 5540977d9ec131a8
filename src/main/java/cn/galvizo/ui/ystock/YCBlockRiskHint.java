/*
 * Web page block that shows one fixed risk-hint document under a fixed title. Both constructors
 * copy the two constants into m_strBlockTitle and url before anything else. The overridden hooks
 * set the WebView to prefer cached content with JavaScript and zoom on. They also attach a
 * BlockChromeClient and a RiskHintWebViewClient, and lay out a title bar with a left button plus
 * the title.
 */
package cn.galvizo.ui.ystock;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.ui.CBlockBaseWebPage;

public class YCBlockRiskHint extends CBlockBaseWebPage {
	public YCBlockRiskHint(Context context) {
		super(context);
		m_strBlockTitle = riskTitle;
		url = riskUrl;
	}
	public YCBlockRiskHint(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_strBlockTitle = riskTitle;
		url = riskUrl;
	}
	
	private static final String riskUrl = "http://m.stockinfo.example/yhxy/fxts.html";
	private static final String riskTitle = "风险提示书";

	@Override
	protected void configureSettings(){
		// LOAD_CACHE_ELSE_NETWORK uses any cached copy, even an expired one, and goes to the
		// network only when none exists.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
	}
	
	@Override
	protected void bindWebView(){
		webView.setBackgroundColor(Color.WHITE);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setWebChromeClient(new BlockChromeClient());
		// The client receives this block twice, once in each constructor argument.
		webView.setWebViewClient(new RiskHintWebViewClient(this, this));

		webView.requestFocus();		
	}
	
	@Override
	protected void InitTitleBar(){
		if( m_titBar != null ){
			m_titBar.setLayout(R.layout.ystock_title_btninleft);
		}
		TextView btnLeft = (TextView )m_titBar.findViewById(R.id.btn_left);
		if( btnLeft != null ){
			btnLeft.setText("设置");
		}
		TextView titleText = (TextView )m_titBar.findViewById(R.id.title_text);
		// The title is written only when m_strBlockTitle is non-null; both constructors assign it
		// from riskTitle.
		if( m_strBlockTitle != null ){
			titleText.setText(m_strBlockTitle);
		}
	}

	@Override
	public View getSelectMenuBar() {
		return null;
	}
	
	@Override
	public boolean needResume() {
		return false;
	}

}
