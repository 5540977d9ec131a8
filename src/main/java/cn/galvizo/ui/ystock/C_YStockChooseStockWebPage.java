/*
 * A web page with its own back history. The constructors register a "goods" JavaScript bridge.
 * Each call to loadUrl pushes the page being left (address and params) onto urlHistory. The back
 * key pops the last entry and loads it directly, so nothing is pushed on the way back, and with an
 * empty history the key goes to the parent. The title bar uses one of three modes: a market
 * layout, a back title, or a back title with the goods name plus its code on a second line.
 * setTitleMode stores the mode that InitTitleBar later reads.
 */
package cn.galvizo.ui.ystock;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.data.CGoods;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.ui.CBlockBaseWebPage;
import cn.galvizo.ui.QuoteCell;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class C_YStockChooseStockWebPage extends CBlockBaseWebPage {

    /**
     * Starts in MODE_GOODS_TITLE.
     */
    private int titleMode = 2;
    public static final int MODE_MARKET = 0;
    /**
     * 带back的title栏, 无subtitle
     */
    public static final int MODE_BACK_TITLE = 1;
    /**
     * 带back的title栏，有subtitle
     */
    public static final int MODE_GOODS_TITLE = 2;
    /**
     * A stack of visited pages: each pair's name is the url and its value is the params string.
     */
    public List<BasicNameValuePair> urlHistory = new ArrayList<BasicNameValuePair>();
    protected boolean autoResume = false;

    public C_YStockChooseStockWebPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerGoodsBridge();
    }

    public C_YStockChooseStockWebPage(Context context) {
        super(context);
        registerGoodsBridge();
    }

    @JavascriptInterface
    private void registerGoodsBridge() {
        addJsInterface("goods", new ChooseStockJsBridge(this));
    }

    /**
     * 设置行情页标题模式, 一旦设定, 除非再次调用, 不会变化
     *
     * @param mode
     * @param title 标题, mode为MODE_GOODS_TITLE时不使用
     */
    void setTitleMode(int mode, String title) {
        this.titleMode = mode;
        // titleMode is stored before the switch because the MODE_MARKET branch calls InitTitleBar,
        // which reads it.
        switch (mode) {
            case MODE_MARKET:
                if (this.m_titBar != null) {
                    this.m_strBlockTitle = title;
                    this.InitTitleBar();
                }
                break;
            case MODE_BACK_TITLE: {
                if (this.m_titBar != null) {
                    this.m_titBar.setLayout(R.layout.ystock_title_btninleft);
                    this.m_strBlockTitle = title;
                    TextView t = (TextView) this.m_titBar.findViewById(R.id.title_text);
                    if (t != null)
                        t.setText(this.m_strBlockTitle);
                    this.addBackButton();
                }
                break;
            }
            case MODE_GOODS_TITLE: {
                if (this.m_titBar != null) {
                    this.m_titBar.setLayout(R.layout.ystock_title_btninleft);
                    // Requires m_goods to be set.
                    int tradeCode = this.m_goods.m_nGoodsID;
                    // The cell turns the goods ID into the code text shown under the title.
                    QuoteCell qc = new QuoteCell(new Paint());
                    qc.type = -2;
                    qc.value = tradeCode;

                    String stockcode = qc.getText();
                    // For BK goods, only the last four characters are kept before the "BK" prefix
                    // is added. For example "1234567" becomes "BK4567", while a text of four
                    // characters or fewer is kept whole, so "123" becomes "BK123".
                    if (CGoods.IsBK(tradeCode)) {
                        int c = stockcode.length() - 4;
                        if (c > 0) {
                            stockcode = stockcode.substring(c);
                        }
                        stockcode = "BK" + stockcode;
                    }

                    // The title falls back to the code text when the goods has no name.
                    if (this.m_goods.m_strName == null)
                        this.m_strBlockTitle = stockcode;
                    else
                        this.m_strBlockTitle = this.m_goods.m_strName;
                    // The code line is added as a centred, full-width child of the title's content
                    // area.
                    LinearLayout content = (LinearLayout) this.m_titBar.findViewById(R.id.title_textcontent);
                    TextView mTicker = new TextView(this.getContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.weight = 1;
                    mTicker.setLayoutParams(params);
                    mTicker.setTextSize(15);
                    mTicker.setTextColor(0xFF656565);
                    mTicker.setGravity(Gravity.CENTER);
                    mTicker.setText(stockcode);
                    content.addView(mTicker);

                    TextView t = (TextView) this.m_titBar.findViewById(R.id.title_text);
                    if (t != null) {
                        t.setTextSize(15);
                        t.setTextColor(0xFFD7D7D7);
                        t.setText(this.m_strBlockTitle);
                    }
                    this.addBackButton();
                }
                break;
            }
            default: {

                break;
            }
        }
    }

    @Override
    public void onUrlChanged(String url, String params) {
        // Saves the page being left so the back key can return to it.
        this.urlHistory.add(new BasicNameValuePair(url, params));
    }

    /**
     * Loads another page in this one: the page it leaves goes on the history that the back key
     * pops.
     */
    @Override
    public void loadUrl(String url) {
        // The current url and params are pushed before setUrl overwrites them. In the other order,
        // the history would record the new page instead of the old one.
        onUrlChanged(this.url, this.params);
        setUrl(url);
        super.loadUrl(url);
    }

    @Override
    public boolean needResume() {
        return false;
    }

    @Override
    protected void InitTitleBar() {
        if (this.m_titBar != null) {
            // This only sets the layout for each mode. The code line that setTitleMode builds for
            // MODE_GOODS_TITLE is not rebuilt here.
            switch (titleMode) {
                case MODE_MARKET:
                    this.m_titBar.setLayout(R.layout.eresearch_title_market);
                    this.initMarketTitle();
                    break;
                case MODE_BACK_TITLE:
                case MODE_GOODS_TITLE:
                    this.m_titBar.setLayout(R.layout.ystock_title_btninleft);
                    break;
                default:
                    break;
            }
        }
        if (this.m_titBar == null)
            return;
        TextView t = (TextView) this.m_titBar.findViewById(R.id.title_text);
        if (t != null)
            t.setText(this.m_strBlockTitle);
        this.addBackButton();
    }

    @Override
    public void RequestData() {
        // The same load rule as the goods pages: every call when not reloadable, otherwise only
        // until requested is set.
        if ((!this.reloadable || !this.requested) && this.webView != null && this.url != null) {
            this.webView.loadUrl(this.url);
            requested = true;
        }
    }

    /**
     * Requires m_titBar to be non-null; every caller in this class checks it first.
     */
    protected void addBackButton() {
        TextView left = (TextView) this.m_titBar.findViewById(R.id.btn_left);
        if (left != null) {
            left.setText("返回");
            left.setOnClickListener(new BackButtonListener(this));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Loads through the web view directly rather than through this class's loadUrl, so going
        // back never pushes a new history entry. The url and params are restored to the page being
        // returned to.
        if (this.webView != null && keyCode == KeyEvent.KEYCODE_BACK && this.urlHistory.size() > 0) {
            BasicNameValuePair u = this.urlHistory.remove(this.urlHistory.size() - 1);
            this.params = u.getValue();
            this.url = u.getName();

            System.out.println("C_YStockChooseStockWebPage--------------------loadUrl: " + u.getName());
            this.webView.loadUrl(u.getName());
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void ReSetTitle() {
    }

    @Override
    public void ReSetTitle(CGoods goods) {
    }

    @Override
    public View getSelectMenuBar() {
        return m_rlChooseStock;
    }
}
