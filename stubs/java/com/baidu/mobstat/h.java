// Stand-in for the Baidu Mobile Statistics SDK (com.baidu.mobstat, its StatService under the name
// the app calls). No registry serves it; statistics are not sent anywhere: the calls are accepted
// and nothing leaves the device, as with the service switched off.
package com.baidu.mobstat;

import android.content.Context;

public class h {
	static String channel;

	/** Page resumed (StatService.onResume). */
	public static void a(Context context) {
	}

	/** Page paused (StatService.onPause). */
	public static void b(Context context) {
	}

	/** The app's channel / version tag that statistics would carry. */
	public static void b(String value) {
		channel = value;
	}
}
