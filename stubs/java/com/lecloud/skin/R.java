// Stand-in for the LeCloud video SDK's skin library (com.lecloud.skin, not served by any
// registry): its resource class. In a merged build a library's R names the app's ids.
package com.lecloud.skin;

public final class R {
	public static final class string {
		public static final int app_name = cn.galvizo.eresearch.app.android.R.string.app_name;
	}
}
