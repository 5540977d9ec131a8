/*
 * Click handler for the grid's default tab. It clears mZdpmTitle, schedules a delayed refresh and
 * resets the scroll state, then reopens the grid under group type 0 with mSortTitle as title,
 * rebuilds and reloads it. Finally it selects the tab, redoes both bars and records sub index 1.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.LinearLayout;

import cn.galvizo.ctrl.ymScrollPageBar;

class GridTabClickListener implements View.OnClickListener {
    final CBlockGrid owner;

    GridTabClickListener(CBlockGrid owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.mZdpmTitle = null;
        owner.postDelayedRefresh();
        owner.mScrollState = cn.galvizo.ctrl.ymScrollPageBar.PageInfo.createEmpty();
        owner.openGridTitled(null, owner.mSortTitle, (short) 0, "", (short) 0, 0);
        owner.setOrientation(LinearLayout.VERTICAL);
        owner.SetContentView();
        owner.RequestData();
        owner.m_SubTitleBar.selectTab(v);
        owner.setupTitleBar();
        owner.setupSubScroll();
        owner.mSelectedSubIndex = 1;
    }
}
