/*
 * Dialog button handler whose click does nothing beyond what the dialog itself does.
 */
package cn.galvizo.main;

import android.content.DialogInterface;

/** Simply ignores the dialog. */
class IgnoreClickListener implements DialogInterface.OnClickListener {

	final CStock stock;

	IgnoreClickListener(CStock stock) {
		this.stock = stock;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// do nothing
	}

}
