// Stand-in for the Umeng Social SDK (com.umeng.socialize, not served by any registry): a platform's
// single-sign-on handler, under the name the app calls.
package com.umeng.socialize.c;

import android.content.Intent;

public class d {
	/** Hands an activity result back to the sign-on (authorizeCallBack); with no platform SDK there is none to finish. */
	public void a(int requestCode, int resultCode, Intent data) {
	}
}
