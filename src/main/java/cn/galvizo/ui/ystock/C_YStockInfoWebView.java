/*
 * A goods page that shows a fixed local news asset under the title "资讯". It uses the base class's
 * query building and load logic unchanged.
 */
package cn.galvizo.ui.ystock;

import android.content.Context;
import android.util.AttributeSet;

public class C_YStockInfoWebView extends C_YStockBaseGoodsWebPage {

    private static final String DEFAULT_TITLE = "资讯";
    public static final String HTML_URL = "file:///android_asset/news.html";

    public C_YStockInfoWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.m_strBlockTitle = DEFAULT_TITLE;
        this.url = HTML_URL;
        // reloadable is not set here, so the inherited value decides how often RequestData loads.
        this.currentUrl = HTML_URL;
    }

    public C_YStockInfoWebView(Context context) {
        super(context);
        this.m_strBlockTitle = DEFAULT_TITLE;
        this.url = HTML_URL;
        this.currentUrl = HTML_URL;
    }

    @Override
    public void RequestData() {
        super.RequestData();
    }
}
