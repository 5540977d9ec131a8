// Stand-in for the Umeng Social SDK (com.umeng.socialize, not served by any registry): told when a
// platform hands back its result.
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.ShareMedia;

public interface UMAuthListener {
	void onComplete(Bundle values, ShareMedia platform);
}
