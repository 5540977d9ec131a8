// Stand-in for the LeCloud video SDK (com.letvcloud / com.lecloud, a library project that no
// registry serves): the SDK's start-up. The video service is absent here.
package com.letvcloud.sdk;

import android.content.Context;

public class LeCloud {
	static Context appContext;

	public static void init(Context context) {
		appContext = context;
	}
}
