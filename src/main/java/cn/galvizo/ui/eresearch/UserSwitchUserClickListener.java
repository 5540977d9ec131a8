/*
 * Toggles news push (setting type 1) by requesting the opposite of the session flag.
 * UserSwitchResponseListener stores the new value once the server accepts it.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;

import cn.galvizo.user.UserSession;

class UserSwitchUserClickListener implements View.OnClickListener {

	final ERBlockUserMain block;

	UserSwitchUserClickListener(ERBlockUserMain block) {
		this.block = block;
	}

	@Override
	public void onClick(View v) {
		block.updatePushSetting(1, !UserSession
				.getInstance(block.context).isNewsPushEnabled());
	}

}
