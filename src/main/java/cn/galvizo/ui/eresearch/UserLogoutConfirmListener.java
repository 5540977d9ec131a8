/*
 * Runs when logout is confirmed. It logs the session out at once, then posts UserLogoutRunnable to
 * the block's handler, so the cleanup and the back navigation run after this dialog callback
 * returns.
 */
package cn.galvizo.ui.eresearch;

import android.content.DialogInterface;

import cn.galvizo.user.UserSession;

class UserLogoutConfirmListener implements DialogInterface.OnClickListener {

	final UserLogoutClickListener parent;
	
	UserLogoutConfirmListener(UserLogoutClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		UserSession.getInstance(parent.block.context).logout();
		parent.block.handler.post(new UserLogoutRunnable(this));
	}

}
