// Stand-in for the Umeng Social SDK (com.umeng.socialize, not served by any registry): the share
// service's configuration, which holds the single-sign-on handlers of the platforms.
package com.umeng.socialize.bean;

import android.util.SparseArray;

import com.umeng.socialize.c.d;

public class SocializeConfig {
	private final SparseArray<d> ssoHandlers = new SparseArray<d>();

	/** The sign-on handler waiting for this request code; none is registered here, as no platform SDK is present. */
	public d a(int requestCode) {
		return ssoHandlers.get(requestCode);
	}
}
