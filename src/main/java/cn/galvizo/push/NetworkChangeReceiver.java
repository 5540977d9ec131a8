/*
 * Connectivity receiver owned by PushService2. It checks Wi-Fi first, then mobile. On a connected
 * network it tells the open CStock activity which mode applies, sets AppGlobal.isWifi, persists
 * the started flag and calls onNetworkChanged, which refreshes warning data. A disconnected state
 * changes nothing.
 */
package cn.galvizo.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import cn.galvizo.AppGlobal;
import cn.galvizo.main.CStock;

class NetworkChangeReceiver extends BroadcastReceiver {

	final PushService2 service;

	NetworkChangeReceiver(PushService2 service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("PushService2", "网络状态改变");
		boolean connected = false;
		NetworkInfo info;
		ConnectivityManager cm;
		cm = (ConnectivityManager) service.getSystemService(Context.CONNECTIVITY_SERVICE);
		info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (info != null && NetworkInfo.State.CONNECTED == info.getState()) {
			// CStock is told only while its static instance exists and is not finishing, so a
			// closing activity is left alone.
			if(CStock.instance!=null && CStock.instance.isFinishing()==false)
				CStock.instance.applyNetworkMode(true);
			AppGlobal.isWifi = true;
			connected = true;
		} else {
			info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (info != null) {
				if (NetworkInfo.State.CONNECTED == info.getState()) {
					if(CStock.instance!=null && CStock.instance.isFinishing()==false)
						CStock.instance.applyNetworkMode(false);
					AppGlobal.isWifi = false;
					connected = true;
				}
			}
		}
		if (connected) {
			if (PushService2.isStartedService() == false) {
				PushService2.setStartedService(true);
			}
			service.onNetworkChanged();
		}
	}

}
