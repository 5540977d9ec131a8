/*
 * Opens the attention-list block from the user main block. The user section is selected and the
 * user main block is the back target. The new block's menu bar is hidden only when it has one.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;

import cn.galvizo.ctrl.CMenuBar;
import cn.galvizo.eresearch.app.android.R;

class UserMainAttentionClickListener implements View.OnClickListener {
    final ERBlockUserMain userMain;

    UserMainAttentionClickListener(ERBlockUserMain main) {
        this.userMain = main;
    }


    @Override
    public void onClick(View v) {
        ERBlockAttentionList block = (ERBlockAttentionList) userMain.SwitchBlock(R.layout.eresearch_attention_list, R.id.c_block);
        block.m_blockBack = userMain;
        userMain.AddBlock(block);
        block.setSelection(block.m_rlUser);
        final CMenuBar menuBar = block.getM_MenuBar();
        if (menuBar != null) {
            menuBar.setVisibility(View.GONE);
        }
    }
}
