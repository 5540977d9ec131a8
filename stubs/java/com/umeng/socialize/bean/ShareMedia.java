// Stand-in for the Umeng Social SDK (com.umeng.socialize, not served by any registry): the share
// platforms the app names.
package com.umeng.socialize.bean;

public enum ShareMedia {
	WEIXIN, WEIXIN_CIRCLE, SINA
}
