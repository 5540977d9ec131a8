/*
 * Click handler that clears mZdpmTitle, reopens the grid under group type 13 and reloads it, then
 * selects the tab and redoes both bars. It posts no delayed refresh and leaves mSelectedSubIndex
 * as it was.
 */
package cn.galvizo.ui;

import android.view.View;

class RecentBrowseClickListener implements View.OnClickListener {
    final CBlockGrid owner;

    RecentBrowseClickListener(CBlockGrid owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.mZdpmTitle = null;
        owner.openGridTitled(null, "最近浏览", (short) 13, "", (short) 0, 0);
        owner.SetContentView();
        owner.RequestData();
        owner.m_SubTitleBar.selectTab(v);
        owner.setupTitleBar();
        owner.setupSubScroll();
    }
}
