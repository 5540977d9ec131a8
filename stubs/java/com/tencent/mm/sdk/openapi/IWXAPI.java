// Stand-in for the old WeChat SDK (com.tencent.mm.sdk; registries serve only the later
// com.tencent.mm.opensdk): the app's handle on WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
	/** Routes a WeChat result in the intent to the handler; false when the intent carries none. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
