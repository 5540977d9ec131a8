/*
 * Launches the app through AppRun and fakes connectivity by setting the shadow
 * ConnectivityManager's Wi-Fi and mobile info, then broadcasting CONNECTIVITY_ACTION. It checks
 * the network error dialog and the static flags AppGlobal.networkAvailable and isWifi. Two tests
 * first start PushService2 from the intent the launch queued, so that the service is running when
 * the broadcast comes. The AppGlobal flags are static and outlive a test; only isWifiOnly is put
 * back here, in a finally block.
 */
package cn.galvizo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import cn.galvizo.AppGlobal;
import cn.galvizo.AppRun;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.push.PushService2;
import cn.galvizo.ui.ystock.C_YStockSettingSpeedUpSub;

/** The app follows the network: the error dialog while offline, the data speed-up question when Wi-Fi comes. */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeTest {

	/**
	 * Sets both networks' info, broadcasts the change and then gives the app 200 ms through
	 * AppRun.run so it can react.
	 */
	private static void network(CStock activity, boolean wifi, boolean mobile) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, wifi));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info(ConnectivityManager.TYPE_MOBILE, mobile));
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		AppRun.run(200);
	}

	/**
	 * up selects CONNECTED for both the detailed state and the state, down selects DISCONNECTED;
	 * the subtype is 0.
	 */
	private static NetworkInfo info(int type, boolean up) {
		return ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				type, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
	}

	/** Offline: "网络好像不畅通" until a network is back, which closes it. */
	@Test
	public void offlineShowsTheNetworkErrorUntilANetworkIsBack() {
		CStock activity = AppRun.launch();
		// With both networks down, the latest dialog is the error dialog, and networkAvailable is
		// false.
		network(activity, false, false);
		Dialog error = ShadowDialog.getLatestDialog();
		assertTrue(error.isShowing());
		assertEquals("您的网络好像不畅通，请检查网络是否正常连接或尝试其它连接方式。",
				((TextView) error.findViewById(R.id.ad_msg)).getText().toString());
		assertFalse(AppGlobal.networkAvailable);

		// Mobile coming back alone is enough to close the same dialog and set networkAvailable.
		network(activity, false, true);
		assertFalse(error.isShowing());
		assertTrue(AppGlobal.networkAvailable);
	}

	/** A device without Wi-Fi (no Wi-Fi network info): a change to mobile is taken, and push runs over it. */
	@Test
	public void withoutWifiTheMobileNetworkIsTaken() {
		CStock activity = AppRun.launch();
		Intent init;
		// Skips the other services the launch started and stops at the first PushService2 intent.
		do {
			init = shadowOf(activity.getApplication()).getNextStartedService();
		} while (!init.getComponent().getClassName().equals(PushService2.class.getName()));
		// Creates the service and starts it with that intent (flags 0, start id 1).
		Robolectric.buildService(PushService2.class, init).create().startCommand(0, 1);
		// Preset to true, so the assertFalse below shows that the broadcast changed it.
		AppGlobal.isWifi = true;
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null Wi-Fi info is how a device without Wi-Fi is modelled.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info(ConnectivityManager.TYPE_MOBILE, true));
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		AppRun.run(200);
		assertTrue(AppGlobal.networkAvailable);
		assertFalse(AppGlobal.isWifi);
	}

	/** In Wi-Fi-only speed-up, mode "ask": a minute after Wi-Fi comes the app asks, and 是 opens the speed-up settings. */
	@Test
	public void wifiAsksToChangeTheSpeedUpMode() {
		CStock activity = AppRun.launch();
		Intent init; // the warning push service that the app started watches the network
		do {
			init = shadowOf(activity.getApplication()).getNextStartedService();
		} while (!init.getComponent().getClassName().equals(PushService2.class.getName()));
		Robolectric.buildService(PushService2.class, init).create().startCommand(0, 1);
		AppGlobal.isWifiOnly = true;
		try {
			network(activity, true, false);
			// Advances the looper 60 seconds, past the delay before the question is shown.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
			AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("数据加速提示", shadowOf(ask).getTitle().toString());
			// The positive button is the 是 answer, which leads to the speed-up settings page.
			ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			AppRun.run(500);
			assertTrue(AppRun.current() instanceof C_YStockSettingSpeedUpSub);
		} finally {
			AppGlobal.isWifiOnly = false;
		}
	}
}
