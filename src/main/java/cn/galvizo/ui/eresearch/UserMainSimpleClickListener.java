/*
 * Opens the user main block's update popup on each click.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;

class UserMainSimpleClickListener implements View.OnClickListener {
    final ERBlockUserMain userMain;

    UserMainSimpleClickListener(ERBlockUserMain main) {
        this.userMain = main;
    }

    @Override
    public void onClick(View v) {
        userMain.showUpdatePopup();
    }
}
