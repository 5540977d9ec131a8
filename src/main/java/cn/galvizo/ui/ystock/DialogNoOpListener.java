/*
 * Button handler that ignores the dialog and button it receives; the stored page is not read here.
 */
package cn.galvizo.ui.ystock;

import android.content.DialogInterface;

class DialogNoOpListener implements DialogInterface.OnClickListener {
	final YCBlockSystemPage page;

	DialogNoOpListener(YCBlockSystemPage systemPage) {
		this.page = systemPage;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
