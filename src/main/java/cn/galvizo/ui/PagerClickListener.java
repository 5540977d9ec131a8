/*
 * Click handler whose only action is to make the owning pager refresh its current view.
 */
package cn.galvizo.ui;

import android.view.View;

class PagerClickListener implements View.OnClickListener {
    final CBlockPager owner;

    PagerClickListener(CBlockPager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.refreshCurrentView();
    }
}
