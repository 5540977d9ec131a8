package cn.galvizo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galvizo.AppGlobal;
import cn.galvizo.AppRun;
import cn.galvizo.DataRequestThread;
import cn.galvizo.ctrl.CMenuBar;
import cn.galvizo.ctrl.CScrollTextView;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.ui.CBlock;
import cn.galvizo.upgrade.service.UpgradeService;
import cn.galvizo.ui.CBlockWelcome;
import cn.galvizo.ui.eresearch.ERBlockAnalystEssence;
import cn.galvizo.user.UserSession;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The start: welcome (guide or image), home with its menu bar, the quote login and what it sets off. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Before
	public void firstRun() {
		// As in a new process (AppRun.start resets the rest)
		AppGlobal.isPushEnabled = false;
		CBlock.m_nOnlineDays = 0;
	}

	/** The README's start: launch to home, logged in; writes target/screen.png and target/screen.txt. */
	@Test
	public void launchReachesHomeLoggedIn() throws Exception {
		CStock activity = AppRun.launch();

		assertTrue(AppRun.current() instanceof ERBlockAnalystEssence);
		CMenuBar bar = (CMenuBar) activity.findViewById(R.id.c_menubar);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(3, bar.getChildCount());
		assertTrue(bar.getChildAt(1).isSelected());
		// the stub's login reply (30 online days) was read
		assertTrue(AppGlobal.isLoggedIn);
		assertEquals(30, CBlock.m_nOnlineDays);

		// frames as the device draws them: the ticker scrolls its first text by, then takes the roll news
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		CScrollTextView ticker = (CScrollTextView) activity.findViewById(R.id.c_scroll);
		for (int frame = 0; frame < 2000 && !ticker.finished; frame++) {
			screen.draw(new Canvas(bitmap));
		}
		AppRun.run(5000);
		for (int frame = 0; frame < 60; frame++) {
			screen.draw(new Canvas(bitmap));
		}
		assertTrue(ticker.getText().toString(), Arrays.asList("沪深两市小幅高开", "银行股震荡走高", "地产板块分化")
				.contains(ticker.getText().toString()));
		try (FileOutputStream png = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		Files.write(Paths.get("target/screen.txt"), AppRun.texts(screen), StandardCharsets.UTF_8);
	}

	/** The first start shows the 3-page guide and stays on it; once home was reached, the welcome image leaves by itself. */
	@Test
	public void welcomeShowsGuideFirstThenImage() {
		CStock activity = AppRun.start();
		AppRun.run(3000);
		assertTrue(AppRun.current() instanceof CBlockWelcome);
		ViewPager guide = AppRun.find(activity.findViewById(R.id.e_scrolltextview), ViewPager.class);
		assertEquals(3, guide.getAdapter().getCount());
		AppRun.passGuide(activity);
		assertTrue(AppRun.current() instanceof ERBlockAnalystEssence);
		assertFalse(UserSession.getInstance(activity).needShowGuide());

		activity = AppRun.start();
		assertTrue(AppRun.current() instanceof CBlockWelcome);
		assertNull(AppRun.find(activity.findViewById(R.id.e_scrolltextview), ViewPager.class));
		assertNotNull(AppRun.find(activity.findViewById(R.id.e_scrolltextview), ImageView.class));
		AppRun.run(2000);
		assertTrue(AppRun.current() instanceof ERBlockAnalystEssence);
	}

	/** BACK on the welcome asks to leave the app; when push brought the user (isPushEnabled) it goes home. */
	@Test
	public void backOnWelcomeAsksToExitOrGoesHome() {
		CStock activity = AppRun.start();
		AppRun.run(500);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("您确认要退出系统？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertTrue(AppRun.current() instanceof CBlockWelcome);

		AppGlobal.isPushEnabled = true;
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppRun.run(500);
		assertTrue(AppRun.current() instanceof ERBlockAnalystEssence);
	}

	/** A login reply that names a newer version than the app's asks "更新提示"; 确定 starts its download. */
	@Test
	public void loginNamingANewerVersionOffersTheUpdate() {
		CStock activity = AppRun.start();
		AppGlobal.appVersionCode = 1; // a vendor whose release on the server is 2.6.0
		AppRun.run(500);
		AppRun.passGuide(activity);
		AppRun.run(4500);
		AlertDialog update = null; // the first 更新提示: the upgrade check that the login starts asks too, later
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (update == null && d instanceof AlertDialog && "更新提示".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
				update = (AlertDialog) d;
			}
		}
		assertEquals("\n目前服务器已有更新版本v2.6.0，下载新版?", ((TextView) update.findViewById(android.R.id.message)).getText().toString());
		update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.settle();
		Intent started;
		do {
			started = shadowOf(activity.getApplication()).getNextStartedService();
		} while (!started.getComponent().getClassName().equals(UpgradeService.class.getName()));
		assertEquals(AppGlobal.upgradeApkUrl, started.getStringExtra(UpgradeService.EXTRA_DOWNLOAD_URL));
	}

	/** 确定 on the exit question saves, closes the app and ends the polling that the login started. */
	@Test
	public void exitClosesTheApp() {
		CStock activity = AppRun.launch();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.run(1500);
		assertTrue(activity.isFinishing());
		assertNull(CStock.instance);
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			assertFalse(t instanceof DataRequestThread && t.isAlive());
		}
	}

	/** assets/conf.db and the settings the app saved (record MySets) are read at start. */
	@Test
	public void settingsAreReadAtStart() {
		CStock activity = AppRun.launch();
		assertEquals(633, AppGlobal.appVersionCode);
		assertEquals("android", AppGlobal.platformName);
		assertEquals("http://m.quotes.example/yStock.apk", AppGlobal.upgradeApkUrl);

		AppGlobal.pageSize = 30;
		activity.saveMyKeys();
		AppGlobal.pageSize = 10;
		AppRun.start();
		assertEquals(30, AppGlobal.pageSize);
	}
}
