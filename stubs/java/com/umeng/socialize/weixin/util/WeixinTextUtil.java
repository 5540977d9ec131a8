// Stand-in for the Umeng Social SDK (com.umeng.socialize, not served by any registry): prepares a
// text for WeChat.
package com.umeng.socialize.weixin.util;

public class WeixinTextUtil {
	public static String convert(String text) {
		return text == null ? "" : text;
	}
}
