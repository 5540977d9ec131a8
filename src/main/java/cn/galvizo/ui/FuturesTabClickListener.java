/*
 * Click handler for a grid sub-tab. It clears mZdpmTitle, reopens the grid with a fixed title and
 * group type 19, requests data, highlights the clicked tab, rebuilds the title bar and sub scroll,
 * and finally sets sub index 4.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.LinearLayout;

class FuturesTabClickListener implements View.OnClickListener {
    final CBlockGrid grid;

    FuturesTabClickListener(CBlockGrid grid) {
        this.grid = grid;
    }

    @Override
    public void onClick(View view) {
        grid.mZdpmTitle = null;
        grid.postDelayedRefresh();
        grid.openGridTitled(grid.m_blockBack, "股指期货", (short) 19, "", (short) 0, 0);
        grid.setOrientation(LinearLayout.VERTICAL);
        grid.RequestData();
        grid.m_SubTitleBar.selectTab(view);
        grid.setupTitleBar();
        grid.setupSubScroll();
        grid.mSelectedSubIndex = 4;
    }
}
