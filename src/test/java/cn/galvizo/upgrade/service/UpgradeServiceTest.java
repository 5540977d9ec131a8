/*
 * Robolectric tests of the upgrade flow through UpgradeService. One test drives an offered upgrade
 * from the dialog through the download to the install prompt. The other starts the service
 * directly with a download URL and expects the download to fail. Both find UpgradeService's start
 * intent in Robolectric's record of started services and build the service from it with
 * Robolectric.buildService. They then judge the outcome from the recorded broadcasts, the posted
 * notification, the latest dialog and the APK file.
 */
package cn.galvizo.upgrade.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.galvizo.AppGlobal;
import cn.galvizo.AppRun;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.main.CStock;

@RunWith(RobolectricTestRunner.class)
public class UpgradeServiceTest {

	/**
	 * Gives the action of each broadcast the app has sent so far, in the order the shadow reports
	 * them.
	 */
	static List<String> broadcasts(Application app) {
		List<String> actions = new ArrayList<String>();
		for (Intent i : shadowOf(app).getBroadcastIntents())
			actions.add(i.getAction());
		return actions;
	}

	/** The upgrade service as the app starts it: from the recorded intent. */
	static UpgradeService runService(Application app) {
		Intent start;
		// Pops recorded start intents and skips any aimed at another service; if the record runs
		// out first, the null intent fails the test with a NullPointerException.
		do {
			start = shadowOf(app).getNextStartedService();
		} while (!start.getComponent().getClassName().equals(UpgradeService.class.getName()));
		// startCommand(0, 1) passes flags 0 and start id 1, as for a first start.
		UpgradeService service = Robolectric.buildService(UpgradeService.class, start).create().startCommand(0, 1).get();
		AppRun.run(8000); // the download thread waits 3 s before it checks the file
		return service;
	}

	@Test
	public void newerVersionIsOfferedDownloadedAndReadyToInstall() {
		Application app = RuntimeEnvironment.getApplication();
		AppRun.launch(); // the vendor of conf.db gets the server's default release, the app's own 2.5.4
		AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
		// At launch there must be no upgrade offer: either no dialog at all, or a latest dialog
		// with another title.
		assertTrue(latest == null || !"更新提示".equals(String.valueOf(shadowOf(latest).getTitle())));

		AppGlobal.appVersionCode = 1; // this vendor has 2.6.0 on the server; the check runs at each login
		CStock.instance.onUpgradeInfoRequest();
		AppRun.run(1000);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("好股V2.6.0发布了，请升级！", ((TextView) offer.findViewById(R.id.y_upgrade_msg)).getText().toString());
		// Accepting the offer leads to the service start that runService looks for below.
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.settle();
		UpgradeService service = runService(app);

		List<String> actions = broadcasts(app);
		assertTrue(actions.contains(UpgradeService.ACTION_DOWNLOAD_STARTED));
		assertTrue(actions.contains(UpgradeService.ACTION_DOWNLOADING));
		assertTrue(actions.contains(UpgradeService.ACTION_DOWNLOAD_FINISHED));
		// The APK must be exactly 1,200,000 bytes long, so a short download fails here.
		assertEquals(1200000, service.getApkFile().length());
		AlertDialog install = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("安装提示", shadowOf(install).getTitle().toString());
	}

	@Test
	public void failedDownloadOffersARetry() {
		Application app = RuntimeEnvironment.getApplication();
		Intent start = new Intent(app, UpgradeService.class).putExtra(UpgradeService.EXTRA_DOWNLOAD_URL, "http://m.quotes.example/missing.apk")
				.putExtra(UpgradeService.EXTRA_WEB_IF_FAIL, false);
		// The intent names the service class directly, so runService finds it in the record of
		// started services.
		app.startService(start);
		UpgradeService service = runService(app);

		assertTrue(broadcasts(app).contains(UpgradeService.ACTION_DOWNLOAD_ERROR));
		// The failure must be shown as the notification with id 10, whose text offers a retry.
		Notification retry = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10);
		assertEquals("点击重试", retry.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// After the failed download no APK file may exist.
		assertFalse(service.getApkFile().exists());
	}
}
