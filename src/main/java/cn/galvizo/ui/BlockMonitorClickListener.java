/*
 * Click handler for a sub title tab. It clears mZdpmTitle, schedules a delayed refresh and resets
 * the scroll page state, then reopens the grid under group type 18, rebuilds and reloads it.
 * Finally it selects the clicked tab, redoes both bars and records sub index 2.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.LinearLayout;

import cn.galvizo.ctrl.ymScrollPageBar;

class BlockMonitorClickListener implements View.OnClickListener {
    final CBlockGrid owner;

    BlockMonitorClickListener(CBlockGrid owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.mZdpmTitle = null;
        owner.postDelayedRefresh();
        owner.mScrollState = cn.galvizo.ctrl.ymScrollPageBar.PageInfo.createEmpty();
        owner.openGridTitled(null, "板块监测", (short) 18, "", (short) 0, 0);
        owner.setOrientation(LinearLayout.VERTICAL);
        owner.SetContentView();
        owner.RequestData();
        owner.m_SubTitleBar.selectTab(v);
        owner.setupTitleBar();
        owner.setupSubScroll();
        owner.mSelectedSubIndex = 2;
    }
}
