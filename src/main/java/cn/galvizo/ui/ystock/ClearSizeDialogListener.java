/*
 * Dialog button handler that changes only the global counter and the page label. It never calls
 * dismiss itself.
 */
package cn.galvizo.ui.ystock;

import android.content.DialogInterface;

import cn.galvizo.AppGlobal;

/**
 * Resets trafficBytes to 0 and shows "0MB" in the flow label.
 */
class ClearSizeDialogListener implements DialogInterface.OnClickListener {
	final YCBlockSystemPage page;

	ClearSizeDialogListener(YCBlockSystemPage systemPage) {
		this.page = systemPage;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppGlobal.trafficBytes = 0;
		// The page may hold no label, so the text is set only when one exists.
		if (this.page.dataFlowText != null) {
			this.page.dataFlowText.setText("0MB");
		}
	}
}
