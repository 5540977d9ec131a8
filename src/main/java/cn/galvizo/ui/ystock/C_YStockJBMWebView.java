/*
 * A goods page that shows a fixed local research asset, with the same title text as the news page.
 * It is marked reloadable, so the base RequestData loads it only while requested is still false.
 */
package cn.galvizo.ui.ystock;

import android.content.Context;
import android.util.AttributeSet;

public class C_YStockJBMWebView extends C_YStockBaseGoodsWebPage {

    private static final String DEFAULT_TITLE = "资讯";
    public static final String HTML_URL = "file:///android_asset/research.html";

    public C_YStockJBMWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.m_strBlockTitle = DEFAULT_TITLE;
        this.url = HTML_URL;
        this.currentUrl = HTML_URL;
        this.reloadable = true;
    }

    public C_YStockJBMWebView(Context context) {
        super(context);
        this.m_strBlockTitle = DEFAULT_TITLE;
        this.url = HTML_URL;
        this.currentUrl = HTML_URL;
        this.reloadable = true;
    }
}
