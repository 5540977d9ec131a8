package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import cn.galvizo.AppGlobal;
import cn.galvizo.AppRun;
import cn.galvizo.ctrl.CTrlPriceArea;
import cn.galvizo.ctrl.CTrlPriceDiffArea;
import cn.galvizo.data.CMinute;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.main.CStock;
import cn.galvizo.search.service.StockBKUpdateService;
import cn.galvizo.ui.ystock.C_YStockGrid;
import cn.galvizo.ui.ystock.C_YStockPager;

/**
 * The stock page from the app's start: opened from the watch list (or the search), its
 * quote, minute chart, refresh, swipe, watch-list toggle and landscape, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class StockPageTest {

	private CStock app;

	@Before
	public void start() {
		RuntimeEnvironment.getApplication().getSharedPreferences("UserSession", 0).edit().putBoolean("showGuide", false).commit();
		app = AppRun.launch();
		AppRun.run(2000);
	}

	/** Home, 自选, then a tap on the row of name. */
	private C_YStockPager open(String name) {
		AppRun.current().m_rlOptional.performClick();
		AppRun.run(3000);
		ListView list = (ListView) AppRun.current().findViewById(R.id.grid_listview);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (AppRun.texts(row).contains(name)) {
				list.performItemClick(row, list.getPositionForView(row), 0);
				AppRun.run(3000);
				return (C_YStockPager) AppRun.current();
			}
		}
		throw new AssertionError(name + " not in " + AppRun.texts(list));
	}

	private static String priceArea(C_YStockPager pager) {
		CTrlPriceArea area = (CTrlPriceArea) pager.getCurrentView().findViewById(R.id.goods_pricearea);
		return area.getPriceText() + " " + area.getValueText() + " " + area.getChangeText() + " " + area.getPercentText();
	}

	private static CBlockCurChart minuteChart(C_YStockPager pager) {
		return (CBlockCurChart) pager.getCurrentView().findViewById(R.id.trendChart);
	}

	/** A finger moves across the price area; the pager then draws its frames until it settles. */
	private void swipe(int fromX, int toX) {
		View window = app.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		for (int i = 1; i <= 10; i++)
			window.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10f, 100, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, toX, 100, 0));
		Canvas frame = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 60; i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			window.draw(frame);
		}
		AppRun.run(3000);
	}

	@Test
	public void aStockFromTheWatchListShowsTheStubsQuote() {
		C_YStockPager pager = open("招商银行");
		// stocks.txt: close 35.20, last price at 09:59 35.34
		assertEquals("招商银行 35.34 +0.14 0.40%", priceArea(pager));
		assertTrue(AppRun.texts(app.getWindow().getDecorView()).contains("600036"));
		// the figures beside the price draw their first label (成交额) inside their own left edge
		Canvas canvas = new Canvas();
		pager.getCurrentView().findViewById(R.id.goods_pricediffarea).draw(canvas);
		assertTrue(Shadows.shadowOf(canvas).getDrawnTextEvent(0).x >= 0);
		TextView back = (TextView) app.findViewById(R.id.btn_optional);
		assertEquals("返回", back.getText().toString());
		int[] at = new int[2];
		back.getLocationInWindow(at);
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			app.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + 10, at[1] + 10, 0));
		AppRun.run(1000);
		assertTrue(AppRun.current() instanceof C_YStockGrid);
	}

	@Test
	public void swipingShowsTheNextAndThePreviousStockOfTheList() {
		C_YStockPager pager = open("招商银行");
		swipe(280, 20);
		assertEquals("万科A 8.10 -0.02 -0.25%", priceArea(pager));
		assertEquals(1000002, minuteChart(pager).m_goods.m_nGoodsID);
		// under the title its code, in a line not held to the width of the name above it (万科A is
		// narrower than 000002)
		TextView code = (TextView) ((ViewGroup) app.findViewById(R.id.title_textcontent)).getChildAt(1);
		assertEquals("000002", code.getText().toString());
		assertTrue(code.getWidth() > app.findViewById(R.id.title_text).getWidth());
		swipe(20, 280);
		swipe(20, 280);
		// before the first row comes the last one
		assertEquals("上证指数 3087.92 +1.50 0.05%", priceArea(pager));
		// an index's 资金 (its net inflow) is a part of its 成交额
		CharSequence[][] cells = ((CTrlPriceDiffArea) pager.getCurrentView().findViewById(R.id.goods_pricediffarea)).getCellTexts();
		assertTrue(cells[0][0] + " " + cells[1][1], Math.abs(amount(cells[1][1])) <= amount(cells[0][0]));
		C_YStockGrid grid = (C_YStockGrid) pager.m_blockBack;
		CBlockCurChart shown = minuteChart(pager);
		pager.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		AppRun.run(1000);
		assertSame(grid, AppRun.current());
		assertTrue(shown.m_bNetDestroy); // the page left no longer asks for its minutes
	}

	/** A figure such as "资金:2.22亿" as a number. */
	private static double amount(CharSequence cell) {
		String s = cell.toString().replaceAll(".*:", "");
		return Double.parseDouble(s.replaceAll("[万亿]", "")) * (s.endsWith("亿") ? 1e8 : s.endsWith("万") ? 1e4 : 1);
	}

	/** Taps a tab of the shown page's chart bar: 分时, 日K ... */
	private static void tab(C_YStockPager pager, String title) {
		for (View tab : ((C_YStockPicHis) pager.getCurrentView()).subTitleBar.getTouchables())
			if (tab instanceof TextView && ((TextView) tab).getText().toString().equals(title))
				tab.performClick();
		AppRun.run(3000);
	}

	@Test
	public void backFromADayKLineToTheMinuteChartASwipeShowsTheNextStock() {
		C_YStockPager pager = open("招商银行");
		tab(pager, "日K");
		swipe(280, 20); // the day chart, with its bars, keeps the swipe
		assertEquals("招商银行 35.34 +0.14 0.40%", priceArea(pager));
		tab(pager, "分时");
		swipe(280, 20);
		assertEquals("万科A 8.10 -0.02 -0.25%", priceArea(pager));
	}

	@Test
	public void theMinuteChartHoldsTheStubsMinutes() throws Exception {
		CBlockCurChart chart = minuteChart(open("招商银行"));
		// the stub's minutes of 600036 up to its start time 09:59: time, price, volume; the
		// average is the running volume-weighted price
		List<int[]> expected = new ArrayList<int[]>();
		long sumPV = 0, volume = 0;
		for (String line : Files.readAllLines(Paths.get("stubs/server/data/stocks.txt"))) {
			String[] f = line.split("\\s+");
			if (!f[0].equals("min") || !f[1].equals("600036"))
				continue;
			int time = Integer.parseInt(f[2]);
			for (int i = 3; i < f.length && time <= 959; i++, time++) {
				int price = Math.round(Float.parseFloat(f[i].split("/")[0]) * 1000);
				int vol = Integer.parseInt(f[i].split("/")[1]);
				sumPV += (long) price * vol;
				volume += vol;
				expected.add(new int[] { time, price, vol, (int) (sumPV / volume / 10 * 10) });
			}
		}
		assertEquals(30, expected.size());
		List<int[]> shown = new ArrayList<int[]>();
		for (CMinute m : chart.minuteList)
			shown.add(new int[] { m.m_sTime, m.m_nPrice, (int) m.m_lVolume, m.m_nAvePrice });
		assertEquals(toString(expected), toString(shown));
	}

	private static String toString(List<int[]> rows) {
		StringBuilder b = new StringBuilder();
		for (int[] r : rows)
			b.append(java.util.Arrays.toString(r)).append('\n');
		return b.toString();
	}

	@Test
	public void theToggleRemovesTheStockFromTheWatchListAndAddsItAgain() {
		C_YStockPager pager = open("万科A");
		TextView toggle = (TextView) app.findViewById(R.id.bar_btnaddordelete);
		assertEquals("-删除自选", toggle.getText().toString());
		toggle.performClick();
		AppRun.run(3000);
		assertEquals("+添加自选", toggle.getText().toString());
		assertEquals(-1, AppGlobal.indexOfGoodsId(AppGlobal.recentGoodsList, 1000002));
		toggle.performClick();
		AppRun.run(3000);
		assertEquals("-删除自选", toggle.getText().toString());
		assertTrue(AppGlobal.indexOfGoodsId(AppGlobal.recentGoodsList, 1000002) >= 0);
		assertSame(pager, AppRun.current());
	}

	/** CStock starts the stock list update once a day: runs that service as Android would. */
	private static void updateStockList() {
		Intent started;
		while ((started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
			if (started.getComponent().getClassName().equals(StockBKUpdateService.class.getName()))
				Robolectric.buildService(StockBKUpdateService.class, started).create();
		AppRun.run(2000);
	}

	/**
	 * Types text with the hardware keys: the first opens the 个股查询 dialog, which confirms by
	 * itself at 5 digits or 4 letters.
	 */
	private void type(String text) {
		for (char c : text.toCharArray())
			key(c);
		AppRun.run(3000);
	}

	private void key(char c) {
		int code = c <= '9' ? KeyEvent.KEYCODE_0 + c - '0' : KeyEvent.KEYCODE_A + c - 'A';
		app.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
	}

	@Test
	public void aCodeOrItsPinyinTypedOnHomeOpensTheStockPage() {
		updateStockList();
		CBlock home = AppRun.current();
		type("60003");
		assertEquals("招商银行 35.34 +0.14 0.40%", priceArea((C_YStockPager) AppRun.current()));
		back();
		type("GLDQ"); // the dialog opens empty after the code it confirmed
		assertEquals("格力电器 38.44 -0.01 -0.03%", priceArea((C_YStockPager) AppRun.current()));
		back();
		type("99999"); // no stock has it
		assertSame(home, AppRun.current());
	}

	@Test
	public void aHongKongStocksFloatSharesPast2To31ShowOnItsPage() {
		updateStockList();
		type("00700");
		C_YStockPager pager = (C_YStockPager) AppRun.current();
		// stocks.txt: 0700 腾讯控股, 9560000000 float shares
		CTrlPriceDiffArea area = (CTrlPriceDiffArea) pager.getCurrentView().findViewById(R.id.goods_pricediffarea);
		assertEquals("流通A股:95.60亿", area.getCellTexts()[1][1].toString());
	}

	private void back() {
		app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppRun.run(1000);
	}

	@Test
	public void aSuspendedStockFromTheSearchHasNoMinutes() {
		updateStockList();
		app.onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
		AppRun.run(1000);
		((EditText) app.findViewById(R.id.yedit)).setText("600000");
		AppRun.run(1000);
		ListView results = (ListView) AppRun.current().findViewById(R.id.layout_list);
		results.getChildAt(0).performClick();
		AppRun.run(3000);
		C_YStockPager pager = (C_YStockPager) AppRun.current();
		// stocks.txt: 600000 浦发银行 close 7.56, suspended, no minutes
		assertEquals(CTrlPriceArea.MODE_SUSPENDED, ((CTrlPriceArea) pager.getCurrentView().findViewById(R.id.goods_pricearea)).getMode());
		CBlockCurChart chart = minuteChart(pager);
		assertTrue(chart.m_bSocketed);
		assertEquals(0, chart.minuteList.size());
		assertEquals(7560, chart.m_goods.m_nClose);
		assertEquals("重大事项停牌", chart.m_goods.mTingPaiInfo);
	}

	@Test
	public void thePageRefreshesWithTheNextMinute() {
		C_YStockPager pager = open("招商银行");
		CBlockCurChart chart = minuteChart(pager);
		// every AppGlobal.pageSize seconds the quote asks again with the counts it holds and gets an
		// incremental frame: the stub trades 600036's 10:00 minute, 35.35/1200
		long deadline = System.currentTimeMillis() + 4000L * AppGlobal.pageSize;
		while (priceArea(pager).contains("35.34") && System.currentTimeMillis() < deadline)
			AppRun.run(200);
		assertEquals("招商银行 35.35 +0.15 0.43%", priceArea(pager));
		// the minute chart asks again for the minutes after those it holds
		while (chart.minuteList.size() < 31 && System.currentTimeMillis() < deadline)
			AppRun.run(200);
		CMinute added = chart.minuteList.get(30);
		assertEquals("1000 35350 1200", added.m_sTime + " " + added.m_nPrice + " " + added.m_lVolume);
	}

	@Test
	public void turnedToLandscapeTheActivityComesBackOnTheSameStock() {
		C_YStockGrid grid = (C_YStockGrid) open("招商银行").m_blockBack;
		// no configChanges in the manifest: Android starts the activity anew, and CStock shows a
		// new stock page for the block it had on screen
		RuntimeEnvironment.setQualifiers("+land");
		app.recreate();
		AppRun.run(3000);
		assertTrue(CStock.instance != app);
		assertEquals(2, CStock.instance.getScreenOrientation());
		C_YStockPager pager = (C_YStockPager) AppRun.current();
		assertEquals("招商银行 35.34 +0.14 0.40%", priceArea(pager));
		assertEquals(30, minuteChart(pager).minuteList.size());
		assertSame(grid, pager.m_blockBack);
		CStock.instance.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppRun.run(1000);
		// the watch list, made under the first activity, builds its bar in this one's
		assertEquals(3, ((ViewGroup) CStock.instance.findViewById(R.id.c_menubar)).getChildCount());
	}
}
