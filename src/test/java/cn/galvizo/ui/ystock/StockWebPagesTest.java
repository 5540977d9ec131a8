/*
 * The tests open a stock from the watch list and check which asset page each web tab of the stock
 * page loads, and what the "goods" JavaScript bridge hands that page. They then call the bridge's
 * methods as a page script would. openStock and tab let the looper run after each step, so the
 * page settles before the assertions read it. The loaded helper checks that the last loaded URL
 * names a file that ships in the app's assets.
 */
package cn.galvizo.ui.ystock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.galvizo.AppGlobal;
import cn.galvizo.AppRun;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.main.CStock;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.CBlockBaseWebPage;
import cn.galvizo.ui.CBlockPager;
import cn.galvizo.ui.C_YStockPicHis;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stock page's web tabs (资讯/研究/诊股) and the choose-stock page they open, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class StockWebPagesTest {

	/** Opens 招商银行 (600036), the first stock of the watch list. */
	static C_YStockPicHis openStock() {
		AppRun.launch();
		CBlock home = AppRun.current();
		// The watch-list grid is built here and put under home by hand, with home as the block it
		// goes back to, rather than opened from the menu bar.
		CBlock grid = home.getOptionalGrid(null, (short) 12, "我的自选", AppGlobal.watchListSortId, 0);
		grid.m_blockBack = home;
		home.AddBlock(grid);
		AppRun.run(2000);
		((C_YStockGrid) AppRun.current()).openGoodsAt(0);
		AppRun.run(2000);
		// The stock opens in a pager, and its current view is the page that holds the info tabs.
		return (C_YStockPicHis) ((CBlockPager) AppRun.current()).getCurrentView();
	}

	static WebView web(C_YStockPicHis page, int id) {
		return ((CBlockBaseWebPage) page.infoGroup.findViewById(id)).webView;
	}

	/** The page the web view shows, which ships in the app's assets. */
	static String loaded(WebView view) throws Exception {
		String url = shadowOf(view).getLastLoadedUrl();
		// The scheme prefix and any query are cut off first, so choose.html?sc=0601398 opens
		// choose.html. Opening the asset throws if no such file ships, which fails the test; the
		// stream is only closed.
		CStock.instance.getAssets().open(url.replace("file:///android_asset/", "").replaceFirst("\\?.*", "")).close();
		return url;
	}

	static void tab(C_YStockPicHis page, int index) {
		page.infoGroup.getSubTitleBar().getChildAt(index).performClick();
		AppRun.run(500);
	}

	@Test
	public void stockTabsLoadTheirPagesAndTheBridgeOpensAStock() throws Exception {
		C_YStockPicHis page = openStock();
		WebView news = web(page, R.id.c_flipperinfosingle);
		assertEquals("file:///android_asset/news.html", loaded(news));
		// The same bridge object is used again at the end of the test to open another stock.
		WebPageJsBridge goods = (WebPageJsBridge) shadowOf(news).getJavascriptInterface("goods");
		assertEquals("{sc:'0600036',t:0}", goods.getJsonParams());
		tab(page, 1);
		assertEquals("file:///android_asset/research.html", loaded(web(page, R.id.c_blockjbm)));
		tab(page, 2);
		WebView diagnose = web(page, R.id.c_flipperdiagnose);
		assertEquals("file:///android_asset/test_pub.html", loaded(diagnose));
		assertEquals("{sc:'0600036',skw:'0600036',returnf:1}", ((WebPageJsBridge) shadowOf(diagnose).getJavascriptInterface("goods")).getJsonParams());

		// what a page's script may call (the platform's rule since API 17)
		for (String name : new String[] { "getJsonParams", "showgoods", "forwardTo" })
			for (Method m : WebPageJsBridge.class.getMethods())
				if (m.getName().equals(name))
					assertTrue(name, m.isAnnotationPresent(JavascriptInterface.class));
		// Calling the bridge as a page script would makes 601398 the goods of the block now on
		// screen.
		goods.showgoods(601398, "工商银行");
		AppRun.run(1000);
		assertEquals(601398, AppRun.current().m_goods.m_nGoodsID);
	}

	@Test
	public void choosePageGoesBackThroughItsHistory() throws Exception {
		C_YStockPicHis page = openStock();
		tab(page, 1);
		((WebPageJsBridge) shadowOf(web(page, R.id.c_blockjbm)).getJavascriptInterface("goods")).forwardTo("choose.html?sc=0600036");
		AppRun.run(500);
		C_YStockChooseStockWebPage choose = (C_YStockChooseStockWebPage) AppRun.current();
		assertEquals("file:///android_asset/choose.html", loaded(choose.webView));
		ChooseStockJsBridge goods = (ChooseStockJsBridge) shadowOf(choose.webView).getJavascriptInterface("goods");
		assertEquals("{sc:'0600036'}", goods.getJsonParams());
		// After this title call, the block's title still shows the stock code.
		goods.onPageLoading("相关个股");
		AppRun.run(300);
		assertTrue(AppRun.texts(CStock.instance.findViewById(R.id.cstock_title)).contains("600036")); // the stock's title

		// The call takes the choose page to the new URL, and the bridge's params follow its sc
		// value.
		goods.showMessage("file:///android_asset/choose.html?sc=0601398");
		AppRun.run(300);
		assertEquals("file:///android_asset/choose.html?sc=0601398", loaded(choose.webView));
		assertEquals("{sc:'0601398'}", goods.getJsonParams());
		// Back goes to the choose page's earlier URL and params, and the choose page stays on
		// screen.
		CStock.instance.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppRun.run(300);
		assertEquals(choose, AppRun.current());
		assertEquals("{sc:'0600036'}", goods.getJsonParams());
		assertEquals("file:///android_asset/choose.html", loaded(choose.webView));

		goods.showgoods(601398, "工商银行");
		AppRun.run(1000);
		assertEquals(601398, AppRun.current().m_goods.m_nGoodsID);
	}
}
