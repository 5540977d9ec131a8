/*
 * Share-popup option that passes the title, content, URL and image fixed at construction to
 * ShareManager with the WEIXIN_CIRCLE target, then closes the popup.
 */
package cn.galvizo.ui;

import android.graphics.Bitmap;
import android.view.View;

import cn.galvizo.manager.ShareManager;
import com.umeng.socialize.bean.ShareMedia;

class WeixinCircleShareListener implements View.OnClickListener {
	final CBlock block;

	private final String shareTitle;
	private final String shareContent;
	private final String shareUrl;
	private final Bitmap shareImage;

	WeixinCircleShareListener(CBlock block, String shareTitle,
			String shareContent, String shareUrl, Bitmap shareImage) {
		this.block = block;
		this.shareTitle = shareTitle;
		this.shareContent = shareContent;
		this.shareUrl = shareUrl;
		this.shareImage = shareImage;
	}

	@Override
	public void onClick(View v) {
		// Without an activity the share is skipped, yet the popup below is still dismissed.
		if (block.getActivity() != null) {
			ShareManager.getInstance(block.getContext())
					.share(block.getContext(), ShareMedia.WEIXIN_CIRCLE,
							shareTitle, shareContent, shareUrl, shareImage);
		}
		block.popWindowShare.dismiss();
	}
}
