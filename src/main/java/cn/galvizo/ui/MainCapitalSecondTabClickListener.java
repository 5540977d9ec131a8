/*
 * Click handler for the second grid sub-tab. It sets sub type 1 and sub select 2, reopens the grid
 * with its current group, and then rebuilds the content, requests data and highlights the tab.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.LinearLayout;

class MainCapitalSecondTabClickListener implements View.OnClickListener {
    final CBlockGrid grid;

    MainCapitalSecondTabClickListener(CBlockGrid grid) {
        this.grid = grid;
    }

    @Override
    public void onClick(View view) {
        grid.postDelayedRefresh();
        grid.mGridSubType = 1;
        grid.mSubSelect = 2;
        grid.openGridTitled(null, "主力资金", grid.mGroupType, grid.mStrGroup, (short) 0, 1);
        // Sort id 20 is assigned after the grid is reopened and before data is requested, so it is
        // set when the request runs.
        grid.mSortId = 20;
        grid.setOrientation(LinearLayout.VERTICAL);
        grid.SetContentView();
        grid.RequestData();
        grid.m_SubTitleBar.selectTab(view);
        grid.setupTitleBar();
        grid.setupSubScroll();
    }
}
