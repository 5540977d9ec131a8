/*
 * Dialog button listener that stores the CBlock passed to its constructor in a final field.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

class BlockDialogClickListener implements DialogInterface.OnClickListener {
	BlockDialogClickListener(CBlock block) {
		this.block = block;
	}
	final CBlock block;
	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
