// Stand-in for the old WeChat SDK (com.tencent.mm.sdk; registries serve only the later
// com.tencent.mm.opensdk). WeChat is not installed here: no intent carries a WeChat result, so
// handleIntent hands nothing on, as the SDK does for an intent WeChat did not send.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				return false;
			}
		};
	}
}
