/*
 * Handles a tap on the user tab. A tap on an already selected tab is ignored. A user who is not
 * logged in gets the login page stacked on top, or returns home in portrait if the page was
 * reached from the login page. A logged-in user gets the user main page the same way, and returns
 * home if the page was reached from ERBlockUserMain.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.AppContext;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.ui.eresearch.ERBlockLogin;
import cn.galvizo.ui.eresearch.ERBlockUserMain;
import cn.galvizo.user.UserSession;

class UserClickListener implements View.OnClickListener {
    final CBlock block;

    UserClickListener(CBlock owner) {
        this.block = owner;
    }

    @Override
    public void onClick(View view) {
        if (!block.m_rlUser.isSelected()) {
            if (!UserSession.getInstance(block.getContext()).isLoggedIn()) {
                if (block.m_blockBack instanceof ERBlockLogin) {
                    block.orientationStateResetToPort();
                    AppContext.instance.returnHome();
                } else {
                    // The cast requires that this layout builds an ERBlockLogin.
                    ERBlockLogin loginBlock = (ERBlockLogin) block.SwitchBlock(R.layout.eresearch_login, R.id.c_block);
                    loginBlock.m_blockBack = block;
                    block.AddBlock(loginBlock);
                    loginBlock.setSelection(loginBlock.m_rlUser);
                }
            } else if (block.m_blockBack instanceof ERBlockUserMain) {
                block.orientationStateResetToPort();
                AppContext.instance.returnHome();
            } else {
                CBlock userMain = (CBlock) block.SwitchBlock(R.layout.eresearch_user_main, R.id.c_block);
                userMain.m_blockBack = block;
                block.AddBlock(userMain);
                userMain.setSelection(userMain.m_rlUser);
                view.setPressed(false);
            }
        }
    }
}
