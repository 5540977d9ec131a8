/*
 * Opens the my-comment block from the user main block, with the user main block as its back
 * target. No section is selected on it. Its menu bar is hidden only when it exists.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;

import cn.galvizo.ctrl.CMenuBar;
import cn.galvizo.eresearch.app.android.R;

class UserMainCommentClickListener implements View.OnClickListener {
    final ERBlockUserMain userMain;

    UserMainCommentClickListener(ERBlockUserMain main) {
        this.userMain = main;
    }


    @Override
    public void onClick(View v) {
        ERBlockMyComment block = (ERBlockMyComment) userMain.SwitchBlock(R.layout.eresearch_my_comment, R.id.c_block);
        block.m_blockBack = userMain;
        userMain.AddBlock(block);
        final CMenuBar menuBar = block.getM_MenuBar();
        if (menuBar != null) {
            menuBar.setVisibility(View.GONE);
        }
    }
}
