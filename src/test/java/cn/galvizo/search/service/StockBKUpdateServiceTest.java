/*
 * Seeds the search database with three stocks that all carry time 1500. It then launches the app,
 * takes the StockBKUpdateService intent the launch started, and runs that service. Search through
 * the current block then shows one stock renamed, one removed and one added. Pinyin search is
 * checked directly on a fresh helper.
 */
package cn.galvizo.search.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.galvizo.AppRun;
import cn.galvizo.data.CGoodsName;
import cn.galvizo.search.request.SearchDbHelper;

@RunWith(RobolectricTestRunner.class)
public class StockBKUpdateServiceTest {

	/**
	 * Builds a StockInfo with only its code and name set.
	 */
	static SearchDbHelper.StockInfo stock(String code, String name) {
		SearchDbHelper.StockInfo s = new SearchDbHelper.StockInfo();
		s.code = code;
		s.name = name;
		return s;
	}

	/**
	 * Joins each result as "id name;", giving "" for no results, so one string checks both content
	 * and order.
	 */
	static String names(ArrayList<CGoodsName> found) {
		String names = "";
		for (CGoodsName g : found)
			names += g.m_nGoodsID + " " + g.m_strName + ";";
		return names;
	}

	@Test
	public void dailyUpdateAddsChangesAndDeletesStocksThatSearchFinds() {
		Application app = RuntimeEnvironment.getApplication();
		// the list as the update at time 1500 left it
		SearchDbHelper db = new SearchDbHelper(app);
		Vector<Object> old = new Vector<Object>();
		old.add(stock("600036", "招商银行"));
		old.add(stock("601398", "工行"));
		old.add(stock("600001", "邯郸钢铁"));
		SQLiteDatabase sql = db.getWritableDatabase();
		db.addStockInfos(sql, old);
		// The UPDATE has no WHERE, so all three seeded rows take time 1500.
		sql.execSQL("UPDATE stock SET time = 1500");
		db.close();

		AppRun.launch();
		Intent start;
		do {
			start = shadowOf(app).getNextStartedService();
		} while (!start.getComponent().getClassName().equals(StockBKUpdateService.class.getName()));
		// Only onCreate is run here; no startCommand is delivered.
		Robolectric.buildService(StockBKUpdateService.class, start).create();
		AppRun.run(2000);

		// 601398 is renamed, 600001 is gone, and 601988 is new and found by part of its name.
		assertEquals("601398 工商银行;", names(AppRun.current().startSearch("601398")));
		assertEquals("", names(AppRun.current().startSearch("600001")));
		assertEquals("601988 中国银行;", names(AppRun.current().startSearch("中国")));
		assertTrue(names(new SearchDbHelper(app).searchByPinyin("zgyh", 10)).contains("中国银行")); // 行 reads hang or xing
	}
}
