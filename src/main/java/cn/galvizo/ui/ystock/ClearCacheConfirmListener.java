/*
 * Confirm handler that closes the dialog, shows a progress dialog at once, and starts
 * ClearCacheThread so the clearing runs on a separate thread.
 */
package cn.galvizo.ui.ystock;

import android.content.DialogInterface;

class ClearCacheConfirmListener implements DialogInterface.OnClickListener {
	final YCBlockSystemPage page;

	ClearCacheConfirmListener(YCBlockSystemPage systemPage) {
		this.page = systemPage;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.page.showInfoProgressDialogWithoutDelay(this.page, "正在清除缓存，请稍后......");
		new ClearCacheThread(this).start();
	}

}
