/*
 * Exercises PushService2 in the same way as the daemon test. It builds the service from its INIT
 * intent, reads the repeating alarm, and delivers the alarm's reconnect intent twice so that the
 * second delivery logs in and polls. One test puts a stub block on screen to catch a warning push,
 * then checks the app-only broadcast and the notification. The other test pre-selects a code and
 * checks that the fetched data lands in the module database, the child DAO and the application's
 * lists. It also checks that destroying the service unregisters its connectivity receiver.
 */
package cn.galvizo.push;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import cn.galvizo.AppContext;
import cn.galvizo.AppRun;
import cn.galvizo.ui.CBlock;
import cn.galvizo.v2.YSApplication;
import cn.galvizo.v2.database.ModuleDbImpl;
import cn.galvizo.v2.database.SqliteChildDao;

@RunWith(RobolectricTestRunner.class)
public class PushService2Test {

	/** The block on screen, as a page that lists warnings would take them. */
	static class WarningPage extends CBlock {
		/**
		 * The map from the last push delivered to this block; it stays null until one arrives.
		 */
		Map<String, ?> push;

		WarningPage(Context context) {
			super(context);
		}

		@Override
		public void onPushReceiver(Map<String, ?> map) {
			push = map;
		}
	}

	/** The app starts the service; its alarm logs in to the push server and polls it. */
	static ServiceController<PushService2> startFromApp(Application app) {
		// Skips intents for other services and PushService2 intents with any action other than
		// INIT.
		Intent init;
		do {
			init = shadowOf(app).getNextStartedService();
		} while (!(init.getComponent().getClassName().equals(PushService2.class.getName()) && PushService2.ACTION_INIT.equals(init.getAction())));
		return start(app, init);
	}

	/**
	 * Shared by both tests: it builds the service, checks the alarm interval (DEFAULT_PUSH_TIME
	 * seconds in ms), and replays the alarm's intent.
	 */
	static ServiceController<PushService2> start(Application app, Intent init) {
		ServiceController<PushService2> service = Robolectric.buildService(PushService2.class, init).create().startCommand(0, 1);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(PushService2.DEFAULT_PUSH_TIME * 1000L, alarm.getIntervalMs());
		Intent reconnect = shadowOf(alarm.operation).getSavedIntent();
		service.withIntent(reconnect).startCommand(0, 2); // fires at once when armed: skipped
		service.withIntent(reconnect).startCommand(0, 3);
		AppRun.run(3000);
		return service;
	}

	@Test
	public void warningPushReachesTheCurrentBlock() {
		AppRun.launch();
		Application app = RuntimeEnvironment.getApplication();
		WarningPage page = new WarningPage(app);
		CBlock home = AppContext.instance.currentBlock;
		// The stub replaces the home block only while the service starts; the finally restores
		// home even if the start fails.
		AppContext.instance.currentBlock = page;
		try {
			startFromApp(app);
		} finally {
			AppContext.instance.currentBlock = home;
		}

		assertTrue(PushService2.isWaringLoggedIn());
		assertNotNull(page.push);
		assertTrue(String.valueOf(page.push.get("response")).contains("央行下调存款准备金率"));
		// Every PUSH_ACTION broadcast must carry this app's package; if none was sent, the loop
		// checks nothing.
		for (Intent sent : shadowOf(app).getBroadcastIntents())
			if (PushReceiver.PUSH_ACTION.equals(sent.getAction()))
				assertEquals(app.getPackageName(), sent.getPackage()); // for this app alone
		// The first notification posted carries the warning's full text.
		Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals("央行下调存款准备金率0.5个百分点", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void columnChainFillsTheDatabaseAndTheGroups() {
		Application app = RuntimeEnvironment.getApplication();
		YSApplication.getInstance().setSelectedCodes(new String[] { "M01" }); // subscribed at an earlier login: gets child infos
		ServiceController<PushService2> service = start(app, new Intent(app, PushService2.class).setAction(PushService2.ACTION_INIT)); // as CStock does

		ModuleDbImpl db = ModuleDbImpl.getInstance(app);
		// Two found entries reach the application's list, and M02 is also stored by id.
		assertEquals(2, YSApplication.getInstance().getGoodFoundList().size());
		assertNotNull(db.getFoundById("M02"));
		// Red and normal labels are read separately for M01, and their order is checked.
		assertArrayEquals(new String[] { "600036" }, db.getRedStockLabel2("M01"));
		assertArrayEquals(new String[] { "000651", "000002" }, db.getNormalStockLabel2("M01"));
		assertArrayEquals(new String[] { "C01", "C02" }, db.getHisChildList2("M01"));
		assertNotNull(SqliteChildDao.getInstance(app).getChildById("C01"));
		assertEquals(1, YSApplication.getInstance().getAdList().size());
		assertTrue(YSApplication.getInstance().matchesLabel("600036", "M02"));
		Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		assertTrue(shadowOf(app).hasReceiverForIntent(change));
		// Destroying the service, not a STOP intent, is what must unregister the connectivity
		// receiver here.
		service.destroy();
		assertFalse(shadowOf(app).hasReceiverForIntent(change));
	}
}
