// Stand-in for the Umeng Social SDK (com.umeng.socialize, not served by any registry): the WeChat
// platform handler that WeixinBundleTask reports to.
package com.umeng.socialize.weixin.task;

import android.os.Bundle;

import com.umeng.socialize.controller.listener.UMAuthListener;

public class WeixinHandler {
	public UMAuthListener listener;
	public boolean shareToCircle;

	public Bundle toBundle(String text) {
		Bundle bundle = new Bundle();
		bundle.putString("text", text);
		return bundle;
	}
}
