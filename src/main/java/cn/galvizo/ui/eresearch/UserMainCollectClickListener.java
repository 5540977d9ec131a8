/*
 * Opens the collect-list block from the user main block. The user section is selected and the user
 * main block is the back target. The new block's menu bar is hidden only when it exists.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;

import cn.galvizo.ctrl.CMenuBar;
import cn.galvizo.eresearch.app.android.R;

class UserMainCollectClickListener implements View.OnClickListener {
    final ERBlockUserMain userMain;

    UserMainCollectClickListener(ERBlockUserMain main) {
        this.userMain = main;
    }
    
    @Override
    public void onClick(View v) {
        ERBlockCollectList block = (ERBlockCollectList) userMain.SwitchBlock(R.layout.eresearch_collect_list, R.id.c_block);
        block.m_blockBack = userMain;
        userMain.AddBlock(block);
        block.setSelection(block.m_rlUser);
        final CMenuBar menuBar = block.getM_MenuBar();
        if (menuBar != null) {
            menuBar.setVisibility(View.GONE);
        }
    }
}
