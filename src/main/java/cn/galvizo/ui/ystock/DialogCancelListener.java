/*
 * Dialog button handler whose onClick takes no action; the stored page is not read here.
 */
package cn.galvizo.ui.ystock;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
	final YCBlockSystemPage page;

	DialogCancelListener(YCBlockSystemPage systemPage) {
		this.page = systemPage;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
