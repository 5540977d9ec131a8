/*
 * Handles messages sent to the system page. Message 0 reports a finished cache clear: it resets
 * the size label and stored size and shows a toast.
 */
package cn.galvizo.ui.ystock;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class SystemPageHandler extends Handler {
	final YCBlockSystemPage page;

	SystemPageHandler(YCBlockSystemPage systemPage) {
		this.page = systemPage;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Any other message code matches no case and does nothing.
		switch (msg.what) {
		case 0:
			this.page.clearCacheText.setText("0MB");
			this.page.cacheSize = 0L;
			Toast.makeText(this.page.getContext(), "已清除所有缓存！", Toast.LENGTH_SHORT).show();
		}
	}
}
