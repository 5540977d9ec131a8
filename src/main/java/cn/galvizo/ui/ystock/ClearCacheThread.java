/*
 * Clears six named cache groups through CStock, one after another, each with 0L. It then closes
 * the page's progress dialog and sends message 0 to the page's update handler, where the result is
 * reported.
 */
package cn.galvizo.ui.ystock;

import android.os.Message;

import cn.galvizo.main.CStock;

class ClearCacheThread extends Thread {
	final ClearCacheConfirmListener listener;

	ClearCacheThread(ClearCacheConfirmListener confirmListener) {
		this.listener = confirmListener;
	}

	@Override
	public void run() {
		CStock.instance.clearCache(0L, "cur");
		CStock.instance.clearCache(0L, "goods");
		CStock.instance.clearCache(0L, "grid");
		CStock.instance.clearCache(0L, "his");
		CStock.instance.clearCache(0L, "zxglist");
		CStock.instance.clearCache(0L, "web");
		this.listener.page.dialogDismiss();
		Message msg = new Message();
		msg.what = 0;
		this.listener.page.updateHandler.sendMessage(msg);
	}

}
