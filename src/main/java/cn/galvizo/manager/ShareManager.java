/*
 * Keeps one shared ShareManager around a single Umeng social service and shows a short toast when
 * a post to a platform fails.
 */
package cn.galvizo.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.umeng.socialize.bean.ShareMedia;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/** Shares a title, text, link and image to one platform through the Umeng share service. */
public class ShareManager {
	private static ShareManager instance;
	private final UMSocialService service = UMServiceFactory.getUMSocialService("com.umeng.share");

	/**
	 * The context argument is unused, and synchronized makes the lazy creation run once even when
	 * threads race.
	 */
	public static synchronized ShareManager getInstance(Context context) {
		if (instance == null) {
			instance = new ShareManager();
		}
		return instance;
	}

	public void share(Context context, ShareMedia media, String title, String content, String url, Bitmap image) {
		// postShare's false result is the only failure checked, and the toast text reads "share
		// failed".
		if (!service.postShare(context, media, title, content, url, image)) {
			Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
		}
	}
}
