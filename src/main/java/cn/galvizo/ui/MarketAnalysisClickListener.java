/*
 * Click handler for a sub title tab. It clears mZdpmTitle and resets the scroll state before
 * scheduling a delayed refresh, then reopens the grid under group type 11, rebuilds and reloads
 * it. Finally it selects the clicked tab, redoes both bars and records sub index 0.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.LinearLayout;

import cn.galvizo.ctrl.ymScrollPageBar;

class MarketAnalysisClickListener implements View.OnClickListener {
    final CBlockGrid owner;

    MarketAnalysisClickListener(CBlockGrid owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.mZdpmTitle = null;
        owner.mScrollState = cn.galvizo.ctrl.ymScrollPageBar.PageInfo.createEmpty();
        owner.postDelayedRefresh();
        owner.openGridTitled(null, "大盘分析", (short) 11, "", (short) 0, 0);
        owner.setOrientation(LinearLayout.VERTICAL);
        owner.SetContentView();
        owner.RequestData();
        owner.m_SubTitleBar.selectTab(v);
        owner.setupTitleBar();
        owner.setupSubScroll();
        owner.mSelectedSubIndex = 0;
    }
}
