package cn.galvizo.ui.ystock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galvizo.AppContext;
import cn.galvizo.AppGlobal;
import cn.galvizo.AppRun;
import cn.galvizo.data.ystock.MarketParamItem;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.main.CStock;
import cn.galvizo.ui.CBlock;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The system page (reached by the title logo of the watch list or the market grid) and the settings pages it opens, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {

	static YCBlockSystemPage openSystemPage() {
		AppRun.launch();
		return tapLogo(false);
	}

	/** 自选 on the menu bar, then, where market is true, 行情 in its title; then the title's logo. */
	static YCBlockSystemPage tapLogo(boolean market) {
		AppRun.current().m_rlOptional.performClick();
		AppRun.run(1500);
		if (market) {
			CStock.instance.findViewById(R.id.title_btn_market).performClick();
			AppRun.run(1500);
		}
		CStock.instance.findViewById(R.id.title_logo).performClick();
		AppRun.run(300);
		return (YCBlockSystemPage) AppRun.current();
	}

	/** Taps a row (or the version line) of the page on screen. */
	static CBlock tap(int id) {
		AppRun.current().findViewById(id).performClick();
		AppRun.run(300);
		return AppRun.current();
	}

	/** Taps a switch (its slider) and lets its 100 ms slide end. */
	static void flip(View vSwitch) {
		((ViewGroup) vSwitch).getChildAt(1).performClick();
		AppRun.run(300);
	}

	static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.run(500);
	}

	static String text(int id) {
		return ((TextView) AppRun.current().findViewById(id)).getText().toString();
	}

	static View row(int index) {
		return ((ViewGroup) AppRun.current().findViewById(R.id.ystock_settings_base_container)).getChildAt(index);
	}

	/** Leaves the page on screen as its back button does. */
	static CBlock back() {
		AppContext.instance.goBack();
		AppRun.run(500);
		return AppRun.current();
	}

	@Test
	public void speedUpAndCacheSwitchesChangeAndPersist() {
		AppGlobal.isWifiOnly = false;
		AppGlobal.cacheOnSdCard = false;
		AppGlobal.speedUpMode = 0;
		YCBlockSystemPage page = openSystemPage();
		flip(page.findViewById(R.id.self_tab_js));
		flip(page.findViewById(R.id.self_tab_cache));
		assertTrue(AppGlobal.isWifiOnly);
		assertTrue(AppGlobal.cacheOnSdCard);
		assertEquals("使用移动网络时提示开启加速", text(R.id.ystock_speedup_subtxt));

		// saved with the app's settings record (at login and exit), read back at the next start
		CStock.instance.saveSettings();
		AppGlobal.isWifiOnly = false;
		AppGlobal.cacheOnSdCard = false;
		AppGlobal.loadSettingsFromDb(CStock.instance);
		assertTrue(AppGlobal.isWifiOnly);
		assertTrue(AppGlobal.cacheOnSdCard);
	}

	@Test
	public void speedUpPageSwitchesAndPicksTheMode() {
		AppGlobal.isWifiOnly = false;
		AppGlobal.speedUpMode = 0;
		openSystemPage();
		C_YStockSettingSpeedUpSub sub = (C_YStockSettingSpeedUpSub) tap(R.id.layout_speedup);
		flip(CStock.instance.findViewById(R.id.title_toggle));
		assertTrue(AppGlobal.isWifiOnly);
		row(2).performClick(); // 总是
		AppRun.run(300);
		assertEquals(2, AppGlobal.speedUpMode);

		back();
		assertEquals("总是开启加速", text(R.id.ystock_speedup_subtxt));
		CStock.instance.saveSettings();
		AppGlobal.speedUpMode = 0;
		AppGlobal.loadSettingsFromDb(CStock.instance);
		assertEquals(2, AppGlobal.speedUpMode);
	}

	@Test
	public void clearsTheCacheAndTheTrafficFigure() throws Exception {
		AppRun.launch();
		File grid = new File(CStock.instance.getCacheDir(), "yStock/grid");
		grid.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(grid, "g1"));
		out.write(new byte[1572864]);
		out.close();
		AppGlobal.trafficBytes = 3 * 1048576;
		tapLogo(true);
		assertTrue(text(R.id.txt_clearcache), text(R.id.txt_clearcache).startsWith("1.5"));
		assertEquals("3.00MB", text(R.id.txt_dataflow));
		assertEquals(View.GONE, AppRun.current().findViewById(R.id.txt_version).getVisibility()); // no newer version

		tap(R.id.layout_clearcache);
		confirm();
		assertEquals("0MB", text(R.id.txt_clearcache));
		assertEquals(0, grid.list().length);
		tap(R.id.layout_clearcache); // nothing left: a note instead of the question
		assertEquals("当前没有任何缓存！", ShadowToast.getTextOfLatestToast());

		tap(R.id.layout_dataflow);
		confirm();
		assertEquals("0MB", text(R.id.txt_dataflow));
		assertEquals(0, AppGlobal.trafficBytes);
	}

	@Test
	public void warningGroupsAreSavedToTheWarningHost() {
		openSystemPage();
		tap(R.id.layout_goto_warning);
		row(1).performClick(); // 异动: its stocks
		AppRun.run(300);
		flip(row(0).findViewById(R.id.ystock_setting_item_switch)); // 招商银行 off
		back();
		back(); // leaving the warning page sends them
		AppRun.run(2000);
		assertFalse(C_YStockSettingWaring.pendingSync);
		String login = AppRun.stub("http://push.example/login");
		assertTrue(login, login.contains("\"bklist\":\"yw,yd,gg,ts,sm\""));
		assertTrue(login, login.contains("\"bk2list\":\"601398,600000,000002,000651\""));
	}

	@Test
	public void marketReorderChangesTheGridsTabs() {
		openSystemPage();
		tap(R.id.layout_goto_param);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		AppRun.run(300);
		C_YStockSettingMarket market = (C_YStockSettingMarket) AppRun.current();
		market.dragListener.onMove(0, 2); // 沪深A股 after 创业板
		back();
		CStock.instance.findViewById(R.id.title_btn_market).performClick();
		AppRun.run(2000);
		C_YStockGrid grid = (C_YStockGrid) AppRun.current();
		assertEquals(Arrays.asList("中小板", "创业板", "沪深A股"), Arrays.asList(grid.getTitleNames()).subList(0, 3));
		assertTrue(CStock.instance.getSharedPreferences("markDataSetting", 0).getString("markDate", "").startsWith("9|中小板|"));
	}

	@Test
	public void columnSettingsAreReadBackByTheGrid() {
		for (MarketParamItem item : AppGlobal.marketParamItems)
			item.state = true;
		openSystemPage();
		tap(R.id.layout_goto_param);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
		AppRun.run(300);
		C_YStockSettingMarketParam params = (C_YStockSettingMarketParam) AppRun.current();
		params.dragListener.onMove(2, 0); // 涨跌 first
		for (int i = 3; i < AppGlobal.marketParamItems.length; i++)
			params.paramItems.get(i).state = false; // as their switches do
		back();
		back(); // from the system page to the watch list, which shows the new columns
		assertEquals(Arrays.asList("涨跌", "最新", "涨幅"), AppRun.texts(CStock.instance.findViewById(R.id.listview_head_subtitle)).subList(1, 4));
		CStock.instance.findViewById(R.id.title_btn_market).performClick();
		AppRun.run(2000);
		assertEquals(Arrays.asList("涨跌", "最新", "涨幅"), AppRun.texts(CStock.instance.findViewById(R.id.listview_head_subtitle)).subList(1, 4));
	}

	@Test
	public void fewerThanTwoColumnsShowAllColumns() {
		for (MarketParamItem item : AppGlobal.marketParamItems)
			item.state = item.groupId == 2; // only 最新 left on
		openSystemPage();
		CStock.instance.findViewById(R.id.title_btn_market).performClick();
		AppRun.run(2000);
		assertEquals(AppGlobal.marketParamItems.length + 1, AppRun.texts(CStock.instance.findViewById(R.id.listview_head_subtitle)).size());
	}
}
