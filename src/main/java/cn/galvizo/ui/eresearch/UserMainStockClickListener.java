/*
 * When the session status is 1, asks the hosting context to show its popup for the user main
 * block. Any other status does nothing.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;

import cn.galvizo.user.UserSession;
import cn.galvizo.main.CStock;

class UserMainStockClickListener implements View.OnClickListener {

    final ERBlockUserMain userMain;

    UserMainStockClickListener(ERBlockUserMain main) {
        this.userMain = main;
    }

    @Override
    public void onClick(View v) {
        // The context must be a CStock for the cast inside this branch to succeed.
        if (UserSession.getInstance(userMain.context).getStatus() == 1) {
            ((CStock) userMain.context).showPopup(userMain);
        }
    }

}
