/*
 * Toggles analyst push (setting type 2) by asking the block for the opposite of the session's
 * current flag. The session flag changes only when UserSwitchResponseListener gets a successful
 * reply.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;

import cn.galvizo.user.UserSession;

class UserSwitchResearcherClickListener implements View.OnClickListener {

	final ERBlockUserMain block;

	UserSwitchResearcherClickListener(ERBlockUserMain block) {
		this.block = block;
	}

	@Override
	public void onClick(View v) {
		block.updatePushSetting(2, !UserSession
				.getInstance(block.context).isAnalystPushEnabled());
	}

}
