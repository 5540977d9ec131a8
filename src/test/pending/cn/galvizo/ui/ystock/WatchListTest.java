package cn.galvizo.ui.ystock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import cn.galvizo.AppContext;
import cn.galvizo.AppGlobal;
import cn.galvizo.AppRun;
import cn.galvizo.data.CGoodsName;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.main.CStock;
import cn.galvizo.search.service.StockBKUpdateService;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.CBlockGrid;

/**
 * The watch list, its editor, its sync, the stock search and a ranking grid, each from the home
 * frame. Kept in src/test/pending until the start reaches the home frame with its title and menu
 * bars (cstock_frame, AppContext keeping them) and a second launch in one JVM starts afresh; each
 * test passes alone with those start mends.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchListTest {

	private CStock app;

	@Before
	public void start() {
		// the guide was seen on an earlier start: the welcome goes on to the home frame
		RuntimeEnvironment.getApplication().getSharedPreferences("UserSession", 0).edit().putBoolean("showGuide", false).commit();
		app = AppRun.launch();
		AppRun.run(3000);
		// CStock starts the stock list update once a day: run that service as Android would
		Intent started;
		while ((started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (started.getComponent().getClassName().equals(StockBKUpdateService.class.getName()))
				Robolectric.buildService(StockBKUpdateService.class, started).create();
		}
		AppRun.run(2000);
	}

	private List<String> screen() {
		return AppRun.texts(app.getWindow().getDecorView());
	}

	private void click(int id) {
		app.findViewById(id).performClick();
		AppRun.run(3000);
	}

	private C_YStockGrid openWatchList() {
		AppRun.current().m_rlOptional.performClick();
		AppRun.run(3000);
		return (C_YStockGrid) AppRun.current();
	}

	private C_YStockAddZXG openEditor() {
		openWatchList();
		click(R.id.btn_optional);
		return (C_YStockAddZXG) AppRun.current();
	}

	private YCBlockSearchZXG type(String text) {
		((EditText) app.findViewById(R.id.yedit)).setText(text);
		AppRun.run(1000);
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
		out.writeInt(2 + AppGlobal.hostCodeOf(AppGlobal.userSession));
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

	@Test
	public void watchListShowsTheSyncedListWithQuotes() throws Exception {
		// the login's sync (2905) replaced the app's default list by the stub's
		assertEquals(serverList(), ids(AppGlobal.recentGoodsList));
		openWatchList();
		List<String> texts = screen();
		assertTrue(texts.toString(), texts.contains("招商银行") && texts.contains("35.34") && texts.contains("万科A"));
		assertTrue(texts.contains("+ 添加自选股"));
	}

	@Test
	public void editorDeletesAndReordersOnTheServer() throws Exception {
		C_YStockAddZXG editor = openEditor();
		ListView rows = editor.listView;
		rows.getChildAt(1).findViewById(R.id.yaddzxg_radio).performClick();
		click(R.id.addZXG_del);
		assertFalse(screen().contains("万科A"));
		assertEquals(serverList(), ids(AppGlobal.recentGoodsList));
		assertFalse(serverList().contains(1000002));

		// 置顶 puts the last row first; 完成 saves and shows the grid in that order
		rows.getChildAt(1).findViewById(R.id.y_top).performClick();
		AppRun.run(1000);
		assertEquals(1, AppGlobal.recentGoodsList.get(0).m_nGoodsID);
		click(R.id.btn_left);
		List<String> texts = screen();
		assertTrue(texts.toString(), texts.indexOf("上证指数") < texts.indexOf("招商银行"));
	}

	@Test
	public void searchAddsAStockToTheWatchList() throws Exception {
		openEditor();
		click(R.id.btn_right);
		YCBlockSearchZXG search = type("6000");
		assertTrue(screen().contains("浦发银行"));
		View row = search.resultList.getChildAt(0);
		assertTrue(AppRun.texts(row).contains("浦发银行"));
		row.findViewById(R.id.txt_add).performClick();
		AppRun.run(3000);
		assertTrue(ids(AppGlobal.recentGoodsList).contains(600000));
		assertTrue(serverList().contains(600000));
	}

	@Test
	public void searchByCodeAndByName() {
		app.onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
		AppRun.run(1000);
		type("6000");
		assertTrue(screen().containsAll(java.util.Arrays.asList("600000", "浦发银行", "600036", "招商银行")));
		type("zsyh");
		List<String> texts = screen();
		assertTrue(texts.contains("招商银行") && !texts.contains("浦发银行"));
		// a code that does not exist
		type("999999");
		assertTrue(screen().contains("没有找到相关股票"));
	}

	@Test
	public void emptySearchShowsNoResult() {
		app.onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
		AppRun.run(1000);
		YCBlockSearchZXG search = type("");
		assertEquals(0, search.resultList.getChildCount());
		assertFalse(screen().contains("没有找到相关股票"));
	}

	@Test
	public void typedCodeOpensARankingGrid() {
		// what the search dialog's OK hands on
		AppContext.instance.inputListener.OnInput("60");
		AppRun.run(3000);
		CBlock grid = AppRun.current();
		assertTrue(grid instanceof CBlockGrid);
		assertEquals(0, ((CBlockGrid) grid).mGroupType);
		assertTrue(((CBlockGrid) grid).mLineCount > 0);
	}
}
