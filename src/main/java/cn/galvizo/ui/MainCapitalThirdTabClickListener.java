/*
 * Click handler for the third grid sub-tab. It sets sub type 2 and sub select 3, reopens the grid
 * with its current group, and then rebuilds the content, requests data and highlights the tab.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.LinearLayout;

class MainCapitalThirdTabClickListener implements View.OnClickListener {
    final CBlockGrid grid;

    MainCapitalThirdTabClickListener(CBlockGrid grid) {
        this.grid = grid;
    }

    @Override
    public void onClick(View view) {
        grid.postDelayedRefresh();
        grid.mGridSubType = 2;
        grid.mSubSelect = 3;
        grid.openGridTitled(null, "主力资金", grid.mGroupType, grid.mStrGroup, (short) 0, 1);
        // Sort id 21 is assigned after reopening and before the data request, so it is set when
        // the request runs.
        grid.mSortId = 21;
        grid.setOrientation(LinearLayout.VERTICAL);
        grid.SetContentView();
        grid.RequestData();
        grid.m_SubTitleBar.selectTab(view);
        grid.setupTitleBar();
        grid.setupSubScroll();
    }
}
