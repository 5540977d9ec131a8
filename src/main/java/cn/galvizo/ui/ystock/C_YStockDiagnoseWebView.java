/*
 * A goods page that shows a fixed local asset page titled "诊股". It is reloadable, and it overrides
 * loadStockCode to send the stock code both as sc and as skw, with returnf=1.
 */
package cn.galvizo.ui.ystock;

import android.content.Context;
import android.util.AttributeSet;

public class C_YStockDiagnoseWebView extends C_YStockBaseGoodsWebPage {

    private static final String DEFAULT_TITLE = "诊股";
    public static final String HTML_URL = "file:///android_asset/test_pub.html";

    public C_YStockDiagnoseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.m_strBlockTitle = DEFAULT_TITLE;
        this.url = HTML_URL;
        this.currentUrl = HTML_URL;
        // With reloadable true, RequestData loads only until requested is set.
        this.reloadable = true;
    }

    public C_YStockDiagnoseWebView(Context context) {
        super(context);
        this.m_strBlockTitle = DEFAULT_TITLE;
        this.url = HTML_URL;
        this.currentUrl = HTML_URL;
        this.reloadable = true;
    }

    @Override
    public void loadStockCode(String code) {
        setUrl(HTML_URL);
        // The code "ABC" gives "sc=ABC&returnf=1&skw=ABC" and the params
        // "{sc:'ABC',skw:'ABC',returnf:1}".
        setQuery("sc=" + code + "&returnf=1&skw=" + code);
        this.params = "{sc:'" + code + "',skw:'" + code + "',returnf:1}";
    }
}
