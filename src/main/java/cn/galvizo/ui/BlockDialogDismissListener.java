/*
 * Dismiss listener that resets the static CBlock.ggSearchTextTemp to an empty string each time its
 * dialog closes.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

class BlockDialogDismissListener implements DialogInterface.OnDismissListener {

	BlockDialogDismissListener(CBlock block) {
		this.block = block;
	}
	final CBlock block;

	@Override
	public void onDismiss(DialogInterface dialog) {
		CBlock.ggSearchTextTemp = "";
	}
}
