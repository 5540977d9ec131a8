/*
 * Opens the analyst settings block from the user main block. It is pushed with the user main block
 * as its back target and the user section selected.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;

import cn.galvizo.eresearch.app.android.R;

class UserMainSettingClickListener implements View.OnClickListener {
    final ERBlockUserMain userMain;

    UserMainSettingClickListener(ERBlockUserMain main) {
        this.userMain = main;
    }


    @Override
    public void onClick(View v) {
        ERBlockAnalystSettting block = (ERBlockAnalystSettting) userMain.SwitchBlock(R.layout.eresearch_analyst_setting, R.id.c_block);
        block.m_blockBack=userMain;
        userMain.AddBlock(block);
        block.setSelection(block.m_rlUser);
    }
}
