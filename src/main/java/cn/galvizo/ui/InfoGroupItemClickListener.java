/*
 * Click handler for one info group tab: it switches the group to the page index given at
 * construction. Only when a sub title bar exists does it then select the clicked tab and invoke
 * infoListener.
 */
package cn.galvizo.ui;

import android.view.View;

class InfoGroupItemClickListener implements View.OnClickListener {
    final CBlockInfoGroup owner;
    private final int index;

    InfoGroupItemClickListener(CBlockInfoGroup owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        if (owner.isAuthorized) {
            owner.switchToPage(this.index);
        } else {
            owner.switchToPage(this.index);
        }
        if (owner.subTitleBar != null) {
            owner.subTitleBar.selectTab(v);
            owner.infoListener.invoke();
        }
    }
}
