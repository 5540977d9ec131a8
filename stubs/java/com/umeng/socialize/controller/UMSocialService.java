// Stand-in for the Umeng Social SDK (com.umeng.socialize, not served by any registry): the share
// service.
package com.umeng.socialize.controller;

import android.content.Context;
import android.graphics.Bitmap;

import com.umeng.socialize.bean.ShareMedia;
import com.umeng.socialize.bean.SocializeConfig;

public class UMSocialService {
	final String descriptor;
	private final SocializeConfig config = new SocializeConfig();

	UMSocialService(String descriptor) {
		this.descriptor = descriptor;
	}

	/** The service's configuration (getConfig). */
	public SocializeConfig c() {
		return config;
	}

	/** Shares to a platform; no platform client (WeChat, Weibo) is present here, so the share is declined. */
	public boolean postShare(Context context, ShareMedia media, String title, String content, String url, Bitmap image) {
		return false;
	}
}
