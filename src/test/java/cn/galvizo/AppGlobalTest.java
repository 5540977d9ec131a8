/*
 * Robolectric tests of AppGlobal's static state. The settings and goods tests write records with
 * DataWriter into the main record store through LocalProxy, load them through AppGlobal and check
 * the fields. The other tests call the recent-search list, the default-goods fill, the string
 * codec and the date, time and indicator-parameter helpers directly. All of them read and write
 * AppGlobal's shared static fields.
 */
package cn.galvizo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import cn.galvizo.data.CGoodsName;
import cn.galvizo.data.DataWriter;
import cn.galvizo.data.LocalProxy;
import cn.galvizo.network.parse.UserModel;
import cn.galvizo.user.UserSession;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The rules of AppGlobal that the jobs rest on: stored settings, goods lists, protocol strings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppGlobalTest {

	/**
	 * The Robolectric application context, used both for the record store and for the user
	 * session.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Saves one record under key and closes the proxy before the code under test opens the store
	 * itself.
	 */
	private void store(String key, DataWriter w) throws Exception {
		LocalProxy proxy = new LocalProxy(context, LocalProxy.MAIN_RECORDSTORE_NAME, LocalProxy.STORE_PARAM_NAME);
		proxy.saveData(key, w.getBytes());
		proxy.CloseData();
	}

	/** Record "Setting" as CStock.saveSettings writes it reads back into the same fields. */
	@Test
	public void settingsRecordOfSaveSettingsLoadsBack() throws Exception {
		DataWriter w = new DataWriter();
		w.writeString("Setting");
		// The int written is the byte count so far, which is the key string, plus the 4 bytes of
		// this int.
		w.writeInt(w.getBytes().length + 4);
		w.writeString("x");
		w.writeInt(0); // connectType
		w.writeInt(3); // displayPageC
		w.writeString("13800000000");
		w.writeString("pw");
		w.writeInt(0); // userType
		w.writeInt(77); // clientFlags
		w.writeShort((short) 2); // loginState
		w.writeString("key-1"); // userSession
		w.writeInt(0); // cursorH
		w.writeInt(0); // cursorC
		w.writeInt(1); // cursorF
		w.writeInt(1); // isDisplayOptionA
		w.writeInt(0); // isDisplayOptionB
		// Count of the data-source host strings that follow; the test expects dataSourceList to
		// end up holding these two.
		w.writeInt(2);
		w.writeString("mds-lt.quote.example");
		w.writeString("mds-dx.quote.example");
		// Index 1 selects the second host written above, which the later check on dataSourceList
		// confirms.
		w.writeInt(1); // dataSourceIndex
		w.writeInt(1); // shortcutCount
		w.writeInt(1); // cacheOnSdCard
		w.writeInt(2); // speedUpMode
		w.writeInt(1); // isWifiOnly
		w.writeInt(0); // isAutoRefresh
		w.writeInt(0); // isAlertEnabled
		w.writeInt(5); // launchModeAlt
		// A negative short, so the test sees that the sign survives the round trip.
		w.writeShort((short) -42); // watchListSortId
		w.writeString("srv1.example");
		w.writeString("srv2.example");
		w.writeString("token");
		w.writeInt(1); // isPushEnabled
		w.writeInt(0); // isPushLogEnabled
		w.writeInt(2);
		w.writeInt(5);
		w.writeInt(4);
		w.writeInt(30); // cacheDays
		store("Setting", w);

		AppGlobal.loadSettingsFromDb(context);

		assertEquals(0, AppGlobal.connectType);
		assertEquals("13800000000", AppGlobal.userPhone);
		assertEquals(77, AppGlobal.clientFlags);
		assertEquals(2, AppGlobal.loginState);
		assertEquals("key-1", AppGlobal.userSession);
		assertTrue(AppGlobal.isDisplayOptionA);
		assertEquals(2, AppGlobal.dataSourceList.size());
		assertEquals("mds-dx.quote.example", AppGlobal.dataSourceList.get(AppGlobal.dataSourceIndex));
		assertEquals(2, AppGlobal.speedUpMode);
		assertFalse(AppGlobal.isAutoRefresh);
		assertEquals(5, AppGlobal.launchModeAlt);
		assertTrue(AppGlobal.hasFlagA());
		assertEquals(-42, AppGlobal.watchListSortId);
		assertEquals("http://srv1.example", AppGlobal.getHostUrl());
		assertEquals("token", AppGlobal.pushToken);
		assertEquals(30, AppGlobal.cacheDays);
	}

	/** A goods record as CStock.writeGoodsNames writes it (last entry first) loads in list order. */
	@Test
	public void watchListLoadsFromTheRecordOfTheCurrentUser() throws Exception {
		// The same two-entry list is stored under both keys. Only the first entry's name differs,
		// so the name that loads shows which key was read.
		for (String key : new String[] { "ZXGNAME", "ULZXGNAME" }) {
			DataWriter w = new DataWriter();
			w.writeString(key);
			w.writeInt(w.getBytes().length + 4);
			w.writeInt(-1);
			// Two entries follow, written last first. The list therefore loads with id 1 at index
			// 0 and id 600000 at index 1.
			w.writeInt(2);
			w.writeInt(600000);
			w.writeString(key.equals("ZXGNAME") ? "浦发银行" : "平安银行");
			w.writeInt(1);
			w.writeString("上证指数");
			store(key, w);
		}
		UserSession session = UserSession.getInstance(context);
		// Logged out, the loader is expected to read the ULZXGNAME record. After logging in as
		// user 9 it reads ZXGNAME, which changes the name at index 1.
		session.logout();
		AppGlobal.loadRecentGoods(context);
		assertEquals(2, AppGlobal.recentGoodsList.size());
		assertEquals(1, AppGlobal.recentGoodsList.get(0).m_nGoodsID);
		assertEquals("平安银行", AppGlobal.recentGoodsList.get(1).m_strName);

		UserModel user = new UserModel();
		user.userId = 9;
		session.login(user);
		AppGlobal.loadRecentGoods(context);
		assertEquals("浦发银行", AppGlobal.recentGoodsList.get(1).m_strName);
		// loadGoodsById is expected to find id 600000 in the list just loaded.
		assertEquals("浦发银行", AppGlobal.loadGoodsById(600000).m_strName);
		session.logout();
	}

	@Test
	public void recentSearchesMoveToTheFrontAndKeepTwenty() {
		// Cleared first because the list is static and may hold entries from earlier tests.
		AppGlobal.recentSearchList.clear();
		// Ids 1 to 25 are pushed, then 10 again. With the cap at MAX_GOODS_COUNT (twenty), newest
		// first, ids 1 to 5 fall off. Id 10 then moves to the front, giving 10, 25, 24, and so on,
		// so 5 is missing and 25 sits at index 1.
		for (int id = 1; id <= 25; id++) {
			AppGlobal.pushRecentSearchGoods(id, "g" + id);
		}
		AppGlobal.pushRecentSearchGoods(10, "g10");
		assertEquals(GoodsIdList.MAX_GOODS_COUNT, AppGlobal.recentSearchList.size());
		assertEquals(10, AppGlobal.recentSearchList.get(0).m_nGoodsID);
		assertEquals(25, AppGlobal.recentSearchList.get(1).m_nGoodsID);
		assertEquals(-1, AppGlobal.indexOfGoodsId(AppGlobal.recentSearchList, 5));
		assertEquals(1, AppGlobal.indexOfGoodsId(AppGlobal.recentSearchList, 25));
	}

	@Test
	public void onlyAnEmptyListGetsTheDefaultGoods() {
		// Only an empty list is filled. The empty list gets every default entry, and after one
		// entry is removed a second call adds nothing, leaving one fewer.
		Vector<CGoodsName> list = new Vector<CGoodsName>();
		AppGlobal.fillDefaultGoods(list);
		assertEquals(AppGlobal.defaultGoodsList.size(), list.size());
		list.remove(0);
		AppGlobal.fillDefaultGoods(list);
		assertEquals(AppGlobal.defaultGoodsList.size() - 1, list.size());
	}

	@Test
	public void protocolStringsReadBackAndAreSizedAsWritten() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// Three strings are written, one of them null. The total byte count must equal the sum of
		// the matching length helpers.
		AppGlobal.writeShortLengthString(out, "深证成指 A1");
		AppGlobal.writeEncodedString(out, "13800000000");
		AppGlobal.writeShortLengthString(out, null);
		assertEquals(AppGlobal.byteLengthOf("深证成指 A1") + AppGlobal.encodedLengthOf("13800000000")
				+ AppGlobal.byteLengthOf(null), bytes.size());

		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		assertEquals("深证成指 A1", AppGlobal.readShortLengthString(in));
		// Written by writeEncodedString, yet readShortLengthString is expected to read it back
		// unchanged.
		assertEquals("13800000000", AppGlobal.readShortLengthString(in));
		// A null that was written comes back as the empty string.
		assertEquals("", AppGlobal.readShortLengthString(in));
	}

	@Test
	public void protocolTimesAndIndicatorParameters() {
		// Day 0 maps to 19700101, so the argument counts days from the Unix epoch and the result
		// is a yyyyMMdd int.
		assertEquals(19700101, AppGlobal.addDaysToDate(0));
		assertEquals(20240301, AppGlobal.addDaysToDate(19783));
		// The times are hhmm ints: 570 minutes from 0 gives 930, and 955 plus 10 minutes carries
		// into 1005. addSecondsToTime works on hhmmss, so 95955 plus 10 seconds gives 100005.
		assertEquals(930, AppGlobal.nextTime((short) 0, (short) 570));
		assertEquals(1005, AppGlobal.addMinutesToTime((short) 955, (short) 10));
		assertEquals(100005, AppGlobal.addSecondsToTime(95955, 10));

		// From this array, item 0 gets values {5, 10} and item 1 an indicator number of 3, while
		// asking for item 7 gives null.
		AppGlobal.buildIndexParams(new int[] { 5, 10, 0, 9, 3, 3 });
		assertArrayEquals(new int[] { 5, 10 }, AppGlobal.buildIndexParamItem(AppGlobal.indexParamList, 0).getM_npIndValues());
		assertEquals(3, AppGlobal.indexParamList.get(1).getM_nIndNum());
		assertNull(AppGlobal.buildIndexParamItem(AppGlobal.indexParamList, 7));
		// Puts the parameters back from indexCurrentParams, because indexParamList is static and
		// later code reads it.
		AppGlobal.buildIndexParams(AppGlobal.indexCurrentParams);
	}
}
