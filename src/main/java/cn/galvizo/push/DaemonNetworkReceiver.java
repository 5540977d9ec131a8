/*
 * Connectivity receiver owned by PushDaemonService. On each change it records the network type in
 * AppGlobal.isWifi. When Wi-Fi or mobile is connected, it marks the service started in preferences
 * and asks the service to reload push info.
 */
package cn.galvizo.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.galvizo.AppGlobal;

/**
 * Wi-Fi is checked first, then mobile. isWifi becomes true on Wi-Fi and false on mobile. If
 * neither is connected, nothing changes.
 */
class DaemonNetworkReceiver extends BroadcastReceiver {

	final PushDaemonService service;

	DaemonNetworkReceiver(PushDaemonService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean connected = false;
		NetworkInfo info;
		ConnectivityManager cm;
		cm = (ConnectivityManager) service.getSystemService(Context.CONNECTIVITY_SERVICE);
		info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (info != null && NetworkInfo.State.CONNECTED == info.getState()) {
			AppGlobal.isWifi = true;
			connected = true;
		} else {
			info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (info != null) {
				if (NetworkInfo.State.CONNECTED == info.getState()) {
					AppGlobal.isWifi = false;
					connected = true;
				}
			}
		}
		// A disconnect does nothing here, and retryIfConnected checks the active network again, so
		// a stale broadcast does not send a request.
		if (connected) {
			if (!service.isServiceStarted()) {
				service.setServiceStarted(true);
			}
			service.retryIfConnected();
		}
	}

}
