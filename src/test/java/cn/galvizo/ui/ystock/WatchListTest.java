package cn.galvizo.ui.ystock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.galvizo.AppContext;
import cn.galvizo.AppGlobal;
import cn.galvizo.AppRun;
import cn.galvizo.ctrl.ymScrollPageBar;
import cn.galvizo.data.CGoodsName;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.main.CStock;
import cn.galvizo.push.PushService2;
import cn.galvizo.search.service.StockBKUpdateService;
import cn.galvizo.ui.CBlockGrid;
import cn.galvizo.ui.CBlockPager;
import cn.galvizo.ui.eresearch.ERBlockAnalystEssence;

/**
 * The watch list, its editor and sync, the market and ranking grids, the stock search and the
 * recently searched stocks, each from the home frame against the stub.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchListTest {

	private CStock app;
	/** What the app asked of the warning push service, in order. */
	private final List<Intent> pushStarts = new ArrayList<Intent>();

	/** Launches to the home frame; a user who signed in on an earlier start has userId in the session. */
	private void launch(long userId) {
		// the guide was seen on an earlier start: the welcome goes on to the home frame
		RuntimeEnvironment.getApplication().getSharedPreferences("UserSession", 0).edit().putBoolean("showGuide", false)
				.putLong("userId", userId).commit();
		// as in a new process: the search page's statics
		YCBlockSearchZXG.keyword = "";
		YCBlockSearchZXG.hasResults = false;
		AppRun.reset();
		if (userId != 0) // the user's other device added 浦发银行 to the list kept by the research server
			AppRun.stub("http://research.example/api/UserStock.PostUserStock?userId=" + userId + "&type=1&stockCode=600000&stockName=x");
		app = AppRun.open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), CStock.class.getName()));
		AppRun.run(5000);
		// CStock starts the stock list update once a day: run that service as Android would
		Intent started;
		while ((started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (started.getComponent().getClassName().equals(StockBKUpdateService.class.getName()))
				Robolectric.buildService(StockBKUpdateService.class, started).create();
			else if (started.getComponent().getClassName().equals(PushService2.class.getName()))
				pushStarts.add(started);
		}
		AppRun.run(1000);
	}

	private List<String> screen() {
		return AppRun.texts(app.getWindow().getDecorView());
	}

	private void click(int id) {
		app.findViewById(id).performClick();
		AppRun.run(1500);
	}

	private void key(int code) {
		app.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		AppRun.run(1500);
	}

	/** Taps the visible text, through the nearest view that listens. */
	private void tap(String text) {
		press(text);
		AppRun.run(1500);
	}

	private void press(String text) {
		View v = find(app.getWindow().getDecorView(), text);
		while (!v.hasOnClickListeners())
			v = (View) v.getParent();
		v.performClick();
	}

	/**
	 * Taps a heading of the 环球 or 我的好股 list. Open and scrolled to, the list lays itself out
	 * again at every frame, so the looper never settles (AppRun.run would not return): its tasks
	 * run one by one while the quote reply comes.
	 */
	private void openHeading(String text) {
		press(text);
		for (int i = 0; i < 60; i++) {
			AppRun.sleep(50);
			Shadows.shadowOf(android.os.Looper.getMainLooper()).runOneTask();
		}
	}

	private static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE)
			return null;
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
			return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	private C_YStockGrid openWatchList() {
		AppRun.current().m_rlOptional.performClick();
		AppRun.run(1500);
		return (C_YStockGrid) AppRun.current();
	}

	private C_YStockAddZXG openEditor() {
		openWatchList();
		click(R.id.btn_optional);
		return (C_YStockAddZXG) AppRun.current();
	}

	/** A tap on the row of the list that shows name. */
	private void openRow(ListView list, String name) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (AppRun.texts(row).contains(name)) {
				if (!row.performClick()) // a grid row is the list's item, a search result listens itself
					list.performItemClick(row, list.getPositionForView(row), 0);
				AppRun.run(1500);
				return;
			}
		}
		throw new AssertionError(name + " not in " + AppRun.texts(list));
	}

	private YCBlockSearchZXG type(String text) {
		((EditText) app.findViewById(R.id.yedit)).setText(text);
		AppRun.run(500);
		return (YCBlockSearchZXG) AppRun.current();
	}

	private static List<Integer> ids(List<CGoodsName> list) {
		List<Integer> ids = new ArrayList<Integer>();
		for (CGoodsName g : list)
			ids.add(g.m_nGoodsID);
		return ids;
	}

	/** The stub's watch list of the app's session, read as the app reads it (2905). */
	private static List<Integer> serverList() throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(body);
		out.writeShort(0x3122);
		out.writeShort(2905);
		out.writeInt(0);
		out.writeInt(2 + AppGlobal.encodedLengthOf(AppGlobal.userSession));
		AppGlobal.writeEncodedString(out, AppGlobal.userSession);
		out.writeShort(0);
		HttpURLConnection conn = (HttpURLConnection) new URL("http://mds-lt.quote.example/").openConnection();
		conn.setDoOutput(true);
		conn.getOutputStream().write(body.toByteArray());
		DataInputStream in = new DataInputStream(conn.getInputStream());
		in.skipBytes(12);
		in.readInt();
		AppGlobal.readShortLengthString(in);
		in.readInt();
		in.readInt();
		List<Integer> ids = new ArrayList<Integer>();
		for (int n = in.readInt(); n > 0; n--) {
			ids.add(in.readInt());
			AppGlobal.readShortLengthString(in);
			in.readByte();
		}
		return ids;
	}

	/** The user's list as the research server keeps it. */
	private static List<Integer> researchList(long userId) throws Exception {
		JSONArray rows = new JSONObject(AppRun.stub("http://research.example/api/UserStock.GetUserStockList?userId=" + userId))
				.getJSONArray("Message");
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < rows.length(); i++)
			ids.add(Integer.valueOf(rows.getJSONObject(i).getString("StockCode")));
		return ids;
	}

	@Test
	public void watchListShowsTheSyncedListWithQuotes() throws Exception {
		launch(0);
		// the login's sync (2905) replaced the app's default list by the stub's
		assertEquals(serverList(), ids(AppGlobal.recentGoodsList));
		openWatchList();
		List<String> texts = screen();
		// stocks.txt: 招商银行 at 35.34 (09:59), moving on a minute with each quote poll
		assertTrue(texts.toString(), texts.get(texts.indexOf("600036") + 1).matches("35\\.3\\d") && texts.contains("万科A"));
		assertTrue(texts.contains("+ 添加自选股"));
	}

	@Test
	public void aWatchListOfMoreThanAHundredShowsItsLastHundred() throws Exception {
		launch(0);
		// 98 more after the synced 600036, 1000002, 1: the grid's window of 100 leaves out 招商银行
		for (int i = 0; i < 98; i++)
			AppGlobal.recentGoodsList.addElement(new CGoodsName(600100 + i, "股" + i));
		openWatchList();
		List<String> texts = screen();
		assertTrue(texts.toString(), texts.contains("万科A") && !texts.contains("招商银行"));
	}

	@Test
	public void editorDeletesAndReordersOnTheServer() throws Exception {
		launch(0);
		C_YStockAddZXG editor = openEditor();
		ListView rows = editor.listView;
		rows.getChildAt(1).findViewById(R.id.yaddzxg_radio).performClick();
		click(R.id.addZXG_del);
		assertFalse(screen().contains("万科A"));
		assertEquals(serverList(), ids(AppGlobal.recentGoodsList));
		assertFalse(serverList().contains(1000002));

		// 置顶 puts the last row first; Back sends the whole list (3005, sync) and shows the grid in that order
		rows.getChildAt(1).findViewById(R.id.y_top).performClick();
		AppRun.run(1000);
		key(KeyEvent.KEYCODE_BACK);
		assertEquals(Arrays.asList(1, 600036), serverList());
		assertEquals(serverList(), ids(AppGlobal.recentGoodsList));
		List<String> texts = screen();
		assertTrue(texts.toString(), texts.indexOf("上证指数") < texts.indexOf("招商银行"));
	}

	@Test
	public void aSignedInUsersListIsKeptByTheResearchServer() throws Exception {
		launch(3001);
		// the start's sync read the research server's list (GetUserStockList), with the other device's stock
		assertEquals(researchList(3001), ids(AppGlobal.recentGoodsList));
		assertTrue(ids(AppGlobal.recentGoodsList).contains(600000));
		C_YStockAddZXG editor = openEditor();
		editor.listView.getChildAt(3).findViewById(R.id.yaddzxg_radio).performClick();
		click(R.id.addZXG_del);
		// PostUserStock type 2, answered before the list changes
		assertFalse(researchList(3001).contains(600000));
		assertEquals(researchList(3001), ids(AppGlobal.recentGoodsList));
	}

	@Test
	public void theResearchServersRefusalIsShownAndTheStockStays() throws Exception {
		launch(3001);
		AppGlobal.recentGoodsList.addElement(new CGoodsName(688999, "科创股")); // one the research server does not know
		C_YStockAddZXG editor = openEditor();
		for (int i = 0; i < editor.listView.getChildCount(); i++)
			if (AppRun.texts(editor.listView.getChildAt(i)).contains("科创股"))
				editor.listView.getChildAt(i).findViewById(R.id.yaddzxg_radio).performClick();
		click(R.id.addZXG_del);
		assertEquals("没有这只股票", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(ids(AppGlobal.recentGoodsList).contains(688999));
	}

	@Test
	public void searchByCodeAndByNameAddsToTheWatchList() throws Exception {
		launch(0);
		openEditor();
		click(R.id.btn_right);
		YCBlockSearchZXG search = type("6000");
		assertTrue(screen().containsAll(Arrays.asList("600000", "浦发银行", "600036", "招商银行")));
		View row = search.resultList.getChildAt(0);
		assertTrue(AppRun.texts(row).contains("浦发银行"));
		row.findViewById(R.id.txt_add).performClick();
		AppRun.run(1500);
		assertTrue(ids(AppGlobal.recentGoodsList).contains(600000));
		assertTrue(serverList().contains(600000));

		type("zsyh");
		List<String> texts = screen();
		assertTrue(texts.contains("招商银行") && !texts.contains("浦发银行"));
		// a code that does not exist
		type("999999");
		assertTrue(screen().contains("没有找到相关股票"));
		click(R.id.btn_left); // 完成: the editor again, under its own bar
		assertTrue(screen().contains("删除"));
	}

	@Test
	public void anEmptySearchListsTheRecentlySearchedStocks() {
		launch(0);
		key(KeyEvent.KEYCODE_SEARCH);
		assertEquals(0, type("").resultList.getChildCount());
		openRow(type("6000").resultList, "浦发银行");
		assertTrue(AppRun.current() instanceof CBlockPager);
		key(KeyEvent.KEYCODE_BACK);
		click(R.id.yclear);
		click(R.id.btn_left);

		key(KeyEvent.KEYCODE_SEARCH);
		List<String> texts = screen();
		assertTrue(texts.toString(), texts.contains("最近查询") && texts.contains("浦发银行") && !texts.contains("招商银行"));
		assertFalse(texts.contains("没有找到相关股票"));

		// no match after matches: the matches go, the recent stocks show under the tag
		type("6000");
		type("999999");
		texts = screen();
		assertTrue(texts.toString(), texts.contains("没有找到相关股票") && texts.contains("浦发银行") && !texts.contains("招商银行"));
	}

	@Test
	public void backFromAStockLeavesTheMenuBarToTap() {
		launch(0);
		openRow(openWatchList().listView, "万科A");
		assertTrue(AppRun.current() instanceof CBlockPager);
		key(KeyEvent.KEYCODE_BACK);
		ViewGroup bar = (ViewGroup) app.findViewById(R.id.c_menubar);
		assertTrue(bar.getChildCount() == 3 && bar.getChildAt(0).isSelected()); // 自选, its own item
		bar.getChildAt(1).performClick(); // 研究
		AppRun.run(1500);
		assertTrue(AppRun.current() instanceof ERBlockAnalystEssence);
		assertEquals(3, bar.getChildCount());
	}

	@Test
	public void marketGridSortsAndSwitchesMarkets() {
		launch(0);
		openWatchList();
		click(R.id.title_btn_market);
		List<String> title = AppRun.texts(app.findViewById(R.id.cstock_title));
		List<String> texts = screen();
		assertTrue(texts.toString(), texts.indexOf("招商银行") >= 0 && texts.indexOf("招商银行") < texts.indexOf("工商银行"));
		// stocks.txt: 贵州茅台, whose float value and turnover (2214296140 yuan at 09:59) pass 2^31
		assertEquals(texts.toString(), "22.14亿", texts.get(texts.indexOf("贵州茅台") + 6));
		// the rows come by 涨幅, largest first; a tap on its header turns the order round
		tap("涨幅");
		texts = screen();
		assertTrue(texts.toString(), texts.indexOf("万科A") >= 0 && texts.indexOf("万科A") < texts.indexOf("格力电器"));
		// stocks.txt: the stocks of 创业板, and the H shares of AH股 with their prices
		tap("创业板");
		assertTrue(screen().toString(), screen().contains("宁德时代"));
		tap("AH股");
		texts = screen();
		int row = texts.indexOf("中国平安"); // close 80.50, at 09:59 81.10
		assertEquals(Arrays.asList("中国平安", "H2318", "81.10", "0.75%", "0.60"), texts.subList(row, row + 5));
		tap("深证A股");
		texts = screen();
		assertTrue(texts.toString(), texts.contains("万科A") && !texts.contains("招商银行"));
		// the current market's tab is marked: selected, in a colour of its own that shows on the bar
		TextView current = (TextView) find(app.getWindow().getDecorView(), "深证A股");
		TextView other = (TextView) find(app.getWindow().getDecorView(), "沪深A股");
		assertTrue(current.isSelected() && !other.isSelected());
		int bar = ((ColorDrawable) AppRun.find(app.getWindow().getDecorView(), ymScrollPageBar.class).getBackground()).getColor();
		assertTrue(current.getCurrentTextColor() != other.getCurrentTextColor() && current.getCurrentTextColor() != bar);
		// a stock of that market, then BACK: the title as the grid's first show left it
		openRow(((C_YStockGrid) AppRun.current()).listView, "万科A");
		key(KeyEvent.KEYCODE_BACK);
		assertEquals(title, AppRun.texts(app.findViewById(R.id.cstock_title)));
	}

	@Test
	public void marketGridLoadsTheNextPageAndWrapsToTheFirst() {
		launch(0);
		openWatchList();
		click(R.id.title_btn_market);
		tap("中小板");
		C_YStockGrid grid = (C_YStockGrid) AppRun.current();
		// stocks.txt: 22 stocks of 中小板, all flat, in their order; a page holds 20
		assertEquals(20, grid.mLineCount);
		assertTrue(screen().contains("中小01"));
		// the list's footer asks for the next page: the last page ends with the last stock
		TextView footer = (TextView) grid.footerView;
		assertEquals("下一页(当前1~20条，共22条)", footer.getText().toString());
		footer.performClick();
		AppRun.run(1500);
		assertEquals(2, grid.mOffset);
		List<String> texts = screen();
		assertTrue(texts.toString(), texts.contains("中小03") && !texts.contains("中小01"));
		assertEquals("中小22", grid.mGoods[19].m_strName);
		// past the last page it starts over
		footer = (TextView) grid.footerView;
		assertEquals("下一页(当前3~22条，共22条)", footer.getText().toString());
		footer.performClick();
		AppRun.run(1500);
		assertTrue(screen().contains("中小01"));
	}

	@Test
	public void globalGridListsCategoriesAndTheirGoods() {
		launch(0);
		openWatchList();
		click(R.id.title_btn_market);
		tap("环球");
		// stocks.txt: the goods of 常用, open first, ranked by 涨幅; exchange rates have 4 decimals
		List<String> texts = screen();
		assertTrue(texts.toString(), texts.indexOf("纽约原油") < texts.indexOf("道琼斯") && texts.contains("7.1190"));
		assertEquals("25826.37", texts.get(texts.indexOf("DJI") + 1));
		tap("常用");
		texts = screen();
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("常用", "大宗商品", "外汇市场", "欧美指数", "亚太指数", "人民币牌价")));
		assertFalse(texts.contains("道琼斯"));
		openHeading("大宗商品");
		texts = screen();
		assertTrue(texts.toString(), texts.contains("纽约原油") && !texts.contains("道琼斯"));
		assertEquals("1718.50", texts.get(texts.indexOf("GC") + 1));
	}

	@Test
	public void myGroupsGridListsAnEnabledColumnAndItsStocks() {
		// signed in by phone, password kept, on an earlier start: the push login names the column taken (M01)
		AppGlobal.userPhone = "13800000000";
		AppGlobal.userCode = "pw";
		AppGlobal.rememberLogin = true;
		try {
			launch(0);
			// the warning push service as the app started it; its alarm logs in and fetches the columns
			ServiceController<PushService2> push = Robolectric.buildService(PushService2.class).create();
			for (Intent start : pushStarts)
				push.withIntent(start).startCommand(0, 0);
			AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
			push.withIntent(Shadows.shadowOf(Shadows.shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent()).startCommand(0, 0);
			AppRun.run(3000);
			openWatchList();
			click(R.id.title_btn_market);
			click(R.id.group_right);
			click(R.id.group_right);
			tap("我的好股");
			List<String> texts = screen();
			assertTrue(texts.toString(), texts.contains("龙头优选") && !texts.contains("高股息"));
			openHeading("龙头优选");
			texts = screen();
			// labels.jsonl: M01's stocks
			assertTrue(texts.toString(), texts.containsAll(Arrays.asList("招商银行", "格力电器", "万科A")));
			assertTrue(texts.toString(), texts.get(texts.indexOf("600036") + 1).matches("35\\.3\\d"));
		} finally {
			AppGlobal.userPhone = AppGlobal.userCode = "";
			AppGlobal.rememberLogin = false;
			AppGlobal.loginState = 0;
		}
	}

	@Test
	public void myGroupsTabOpensBeforeTheColumnsLoad() {
		launch(0); // the push service that fetches the column list is not run
		openWatchList();
		click(R.id.title_btn_market);
		click(R.id.group_right);
		click(R.id.group_right);
		tap("我的好股");
		assertTrue(screen().toString(), AppRun.current() instanceof C_YStockGrid);
	}

	@Test
	public void typedCodeOpensARankingGrid() {
		launch(0);
		// what the search dialog's OK hands on: 60 is 沪深 ranked by 涨幅
		AppContext.instance.inputListener.OnInput("60");
		AppRun.run(1500);
		CBlockGrid grid = (CBlockGrid) AppRun.current();
		assertEquals(0, grid.mGroupType);
		List<String> texts = screen();
		assertTrue(texts.toString(), texts.indexOf("招商银行") >= 0 && texts.indexOf("招商银行") < texts.indexOf("工商银行"));
	}
}
