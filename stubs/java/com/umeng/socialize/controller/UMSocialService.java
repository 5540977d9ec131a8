// Stand-in for the Umeng Social SDK (com.umeng.socialize, not served by any registry): the share
// service.
package com.umeng.socialize.controller;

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
}
