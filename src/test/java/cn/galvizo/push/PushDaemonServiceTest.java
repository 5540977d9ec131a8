/*
 * Drives the push daemon service under Robolectric through its intents. The app launch starts the
 * service with ACTION_INIT. The test builds the service from that intent, reads the repeating
 * alarm it schedules, and delivers the alarm's reconnect intent by hand so the service fetches
 * messages. The first test follows a message into a notification, taps it to open the report in a
 * new activity, and checks that Back still builds the home bar. The second test checks that INIT,
 * after a RECONNECT from an earlier instance, registers a connectivity receiver and that STOP
 * removes it.
 */
package cn.galvizo.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import cn.galvizo.AppContext;
import cn.galvizo.AppRun;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.main.CStock;
import cn.galvizo.network.parse.UserModel;
import cn.galvizo.ui.eresearch.ERBlockAnalystReport;
import cn.galvizo.user.UserSession;

@RunWith(RobolectricTestRunner.class)
public class PushDaemonServiceTest {

	@Test
	public void analystMessageBecomesANotificationThatOpensItsReport() {
		Application app = RuntimeEnvironment.getApplication();
		AppRun.launch();
		UserModel user = new UserModel();
		user.userId = 3001; // users.jsonl: 股民小王, who follows 张明
		UserSession.getInstance(app).login(user);

		// Drains the started-service queue until the daemon's intent appears, skipping the other
		// services the launch starts; if none matches, the queue returns null and the loop fails
		// on it.
		Intent init;
		do {
			init = shadowOf(app).getNextStartedService();
		} while (!init.getComponent().getClassName().equals(PushDaemonService.class.getName()));
		assertEquals(PushDaemonService.ACTION_INIT, init.getAction());
		// Start ids go 1, 2, 3 across the deliveries, as Android would number them.
		ServiceController<PushDaemonService> service = Robolectric.buildService(PushDaemonService.class, init).create().startCommand(0, 1);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		// The alarm repeats every 600 seconds, which is 600000 ms.
		assertEquals(600 * 1000L, alarm.getIntervalMs());
		// The intent wrapped in the alarm's PendingIntent, delivered below by hand.
		Intent reconnect = shadowOf(alarm.operation).getSavedIntent();
		service.withIntent(reconnect).startCommand(0, 2); // fires at once when armed: skipped
		service.withIntent(reconnect).startCommand(0, 3);
		AppRun.run(3000);

		ShadowNotificationManager shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		assertEquals(2, shown.size()); // one a message, ids from 1
		// The message notification sits at id 1, so the other of the two notifications has a
		// different id.
		Notification report = shown.getNotification(1);
		assertEquals("张明", report.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("银行板块：息差企稳，估值修复可期", report.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// The notification's content intent starts a fresh CStock, as a tap on it would.
		Intent tap = shadowOf(report.contentIntent).getSavedIntent();
		Robolectric.buildActivity(CStock.class, tap).create();
		AppRun.run(1000);
		assertTrue(AppContext.instance.currentBlock instanceof ERBlockAnalystReport);
		CStock.instance.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppRun.run(1000);
		// the home block of the earlier activity builds its bar in the new window
		assertEquals(3, ((ViewGroup) CStock.instance.findViewById(R.id.c_menubar)).getChildCount());
	}

	/** The started flag kept from an earlier process: INIT still watches the network, and STOP ends the service. */
	@Test
	public void initAfterARestartWatchesTheNetworkAndStopEndsIt() {
		Application app = RuntimeEnvironment.getApplication();
		Intent reconnect = new Intent(app, PushDaemonService.class).setAction(PushDaemonService.ACTION_RECONNECT);
		// Leaves the started flag set, so the INIT below runs as after a restart; this test has no
		// launch or login.
		Robolectric.buildService(PushDaemonService.class, reconnect).create().startCommand(0, 1); // its process then ends

		Intent init = new Intent(app, PushDaemonService.class).setAction(PushDaemonService.ACTION_INIT);
		ServiceController<PushDaemonService> service = Robolectric.buildService(PushDaemonService.class, init).create().startCommand(0, 1);
		Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		assertTrue(shadowOf(app).hasReceiverForIntent(change));
		// STOP goes to the same instance, which must both unregister the receiver and clear its
		// started state.
		service.withIntent(new Intent(app, PushDaemonService.class).setAction(PushDaemonService.ACTION_STOP)).startCommand(0, 2);
		assertFalse(shadowOf(app).hasReceiverForIntent(change));
		assertFalse(service.get().isServiceStarted());
	}
}
