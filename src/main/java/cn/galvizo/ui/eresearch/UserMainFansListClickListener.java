/*
 * Opens the fans-list block from the user main block. The user section is selected and the user
 * main block is the back target. Its menu bar is hidden right after the push.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;

import cn.galvizo.eresearch.app.android.R;

class UserMainFansListClickListener implements View.OnClickListener {
    final ERBlockUserMain userMain;

    UserMainFansListClickListener(ERBlockUserMain main) {
        this.userMain = main;
    }


    @Override
    public void onClick(View v) {
        ERBlockFansList block = (ERBlockFansList) userMain.SwitchBlock(R.layout.eblock_fans_list, R.id.c_block);
        block.m_blockBack = userMain;
        userMain.AddBlock(block);
        block.setSelection(block.m_rlUser);
        block.getM_MenuBar().setVisibility(View.GONE);
    }
}
