/*
 * Opens the user area from the essence block. A signed-out user gets the login block, and a
 * signed-in user gets the user main block. Either block is pushed on top of the essence block with
 * its m_blockBack pointing there, and has its user entry selected.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;

import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.user.UserSession;

/**
 * 点击用户中心
 */
class EssenceLoginClickListener implements View.OnClickListener {

    final ERBlockAnalystEssence owner;

    EssenceLoginClickListener(ERBlockAnalystEssence _owner) {
        owner = _owner;
    }

    @Override
    public void onClick(View v) {
        UserSession userSession = UserSession.getInstance(owner.context);
        // Login state is read from the session singleton on each click, so a login made since the
        // last tap is picked up.
        if (!userSession.isLoggedIn()) {
            ERBlockLogin resSon = (ERBlockLogin) owner.SwitchBlock(R.layout.eresearch_login, R.id.c_block);
            resSon.m_blockBack = owner;
            owner.AddBlock(resSon);
            resSon.setSelection(resSon.m_rlUser);

        } else {
            ERBlockUserMain resSon = (ERBlockUserMain) owner.SwitchBlock(R.layout.eresearch_user_main, R.id.c_block);
            resSon.m_blockBack = owner;
            owner.AddBlock(resSon);
            resSon.setSelection(resSon.m_rlUser);
        }
    }
}
