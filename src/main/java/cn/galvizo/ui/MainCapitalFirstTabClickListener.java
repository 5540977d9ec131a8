/*
 * Click handler for the first grid sub-tab. It posts a delayed refresh, sets sub type 0 and sub
 * select 1, reopens the grid with its current group type and group string, then rebuilds the
 * content, requests data and highlights the clicked tab.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.LinearLayout;

class MainCapitalFirstTabClickListener implements View.OnClickListener {
    final CBlockGrid grid;

    MainCapitalFirstTabClickListener(CBlockGrid grid) {
        this.grid = grid;
    }

    @Override
    public void onClick(View view) {
        grid.postDelayedRefresh();
        grid.mGridSubType = 0;
        grid.mSubSelect = 1;
        grid.openGridTitled(null, "主力资金", grid.mGroupType, grid.mStrGroup, (short) 0, 1);
        grid.setOrientation(LinearLayout.VERTICAL);
        grid.SetContentView();
        grid.RequestData();
        grid.m_SubTitleBar.selectTab(view);
        grid.setupTitleBar();
        grid.setupSubScroll();
    }
}
