/*
 * Routes the user button on the attention block by login state. Guests get the login block, and
 * logged-in users get the user main block. Either one is pushed with the attention block as its
 * back target and the user section selected.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;

import cn.galvizo.user.UserSession;
import cn.galvizo.eresearch.app.android.R;

class AttentionUserClickListener implements View.OnClickListener {
    final ERBlockAnalystAttention attention;

    AttentionUserClickListener(ERBlockAnalystAttention attention) {
        this.attention = attention;
    }


    @Override
    public void onClick(View v) {
        // The login state is read from the session singleton on every click, so a login made
        // elsewhere takes effect the next time.
        if (!UserSession.getInstance(attention.context).isLoggedIn()) {
            ERBlockLogin block = (ERBlockLogin) attention
                    .SwitchBlock(R.layout.eresearch_login, R.id.c_block);
            block.m_blockBack = attention;
            attention.AddBlock(block);
            block.setSelection(block.m_rlUser);
        } else {
            ERBlockUserMain block = (ERBlockUserMain) attention.SwitchBlock(R.layout.eresearch_user_main, R.id.c_block);
            block.m_blockBack = attention;
            attention.AddBlock(block);
            block.setSelection(block.m_rlUser);
        }

    }
}
