/*
 * Opens the my-publish block for the current userInfo, with the user block as its back target. It
 * then hides the new block's menu bar when it has one.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;

import cn.galvizo.ctrl.CMenuBar;
import cn.galvizo.eresearch.app.android.R;

class UserPublishClickListener implements View.OnClickListener {

	final ERBlockUserMain block;

	UserPublishClickListener(ERBlockUserMain block) {
		this.block = block;
	}

	@Override
	public void onClick(View v) {
		ERBlockMyPublish publish = (ERBlockMyPublish) block.SwitchBlock(R.layout.eresearch_my_publish,
				R.id.c_block);
		publish.m_blockBack = block;
		publish.setUserModel(block.userInfo);
		block.AddBlock(publish);

		CMenuBar bar = publish.getM_MenuBar();
		if (bar != null) {
			bar.setVisibility(View.GONE);
		}
	}
}
