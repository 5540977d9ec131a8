/*
 * Click handler that dismisses the user block's update popup, and does nothing when updatePopup is
 * null.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;

class UserDialogDismissListener implements View.OnClickListener {

	final ERBlockUserMain block;
	
	UserDialogDismissListener(ERBlockUserMain block) {
		this.block = block;
	}

	@Override
	public void onClick(View v) {
		if (block.updatePopup != null) {
			block.updatePopup.dismiss();
		}
	}

}
