/*
 * An abstract base for web pages about one stock. initWebView registers a JavaScript bridge named
 * "goods" before the parent's own setup runs. loadStockCode and loadStockCodeWithType rebuild the
 * address from currentUrl and store a query and a params literal built from the stock code.
 * RequestData then loads the address depending on the reloadable and requested flags. The
 * ParamStore methods keep nothing: the getters return null or false and put does nothing.
 */
package cn.galvizo.ui.ystock;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import cn.galvizo.callback.ParamStore;
import cn.galvizo.callback.RangeCallback;
import cn.galvizo.ui.CBlockBaseWebPage;

import java.util.Map;

public abstract class C_YStockBaseGoodsWebPage extends CBlockBaseWebPage implements ParamStore {
    protected String currentUrl = "";
    /**
     * The default data listener is replaced through setDataListener.
     */
    RangeCallback dataListener = new WebPageEmptyListener(this);

    public C_YStockBaseGoodsWebPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public C_YStockBaseGoodsWebPage(Context context) {
        super(context);
    }

    public RangeCallback getDataListener() {
        return dataListener;
    }

    public void setDataListener(RangeCallback dataListener) {
        this.dataListener = dataListener;
    }

    @Override
    public void initWebView() {
        // The bridge is registered before the parent's setup runs.
        registerGoodsBridge();
        super.initWebView();
    }

    @JavascriptInterface
    private void registerGoodsBridge() {
        addJsInterface("goods", new WebPageJsBridge(this));
    }

    /**
     * Divides by the screen density and rounds half away from zero. With a density of 2.0, 45 px
     * gives 22.5 + 0.5, which becomes 23, and -45 px gives -22.5 - 0.5, which becomes -23.
     */
    public static int pxToDp(Context context, int px) {
        float scale = context.getResources().getDisplayMetrics().density;
        int dirc = px >= 0 ? 1 : -1;
        return (int) (px / scale + dirc * 0.5f);
    }

    @Override
    protected void bindWebView() {
        // The black background is set before the parent binds the view.
        webView.setBackgroundColor(Color.BLACK);
        super.bindWebView();
    }

    @Override
    public void ReSetTitle() {
    }

    @Override
    public String serialize(Map map) {
        return null;
    }

    @Override
    public Object get(String key) {
        return null;
    }

    @Override
    public void put(String key, Object obj) {
    }

    @Override
    public boolean contains(String key) {
        return false;
    }

    public void loadStockCode(String code) {
        // Every load starts from currentUrl, so a subclass must set it first. The code "ABC" gives
        // the query "sc=ABC" and the params "{sc:'ABC'}".
        setUrl(currentUrl);
        setQuery("sc=" + code);
        this.params = "{sc:'" + code + "'}";
    }

    public void loadStockCodeWithType(String code, int t) {
        setUrl(currentUrl);
        // The code "ABC" with t = 3 gives the query "sc=ABC&t=3" and the params "{sc:'ABC',t:3}".
        setQuery("sc=" + code + "&t=" + t);
        this.params = "{sc:'" + code + "',t:" + t + "}";
    }

    @Override
    public void RequestData() {
        // When reloadable is false, the page loads on every call. When reloadable is true, it
        // loads only while requested is still false. A null web view or url skips the load.
        if ((!reloadable || !requested) && this.webView != null && this.url != null) {
            System.out.println("C_YStockBaseGoodsWebPage--------------------loadUrl: " + this.url);
            this.webView.loadUrl(this.url);
            requested = true;
        }
    }
}
