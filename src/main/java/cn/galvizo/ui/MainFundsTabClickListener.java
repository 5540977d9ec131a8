/*
 * Click handler that schedules a delayed refresh, sets grid sub type 3 and sub selection 4, and
 * reopens the grid on its current group and label. Sort id 22 is assigned only after that reopen,
 * so it is the value in place when data is requested and the tab and bars are redone.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.LinearLayout;

class MainFundsTabClickListener implements View.OnClickListener {
    final CBlockGrid owner;

    MainFundsTabClickListener(CBlockGrid owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.postDelayedRefresh();
        owner.mGridSubType = 3;
        owner.mSubSelect = 4;
        owner.openGridTitled(null, "主力资金", owner.mGroupType, owner.mStrGroup, (short) 0, 1);
        owner.mSortId = 22;
        owner.setOrientation(LinearLayout.VERTICAL);
        owner.SetContentView();
        owner.RequestData();
        owner.m_SubTitleBar.selectTab(v);
        owner.setupTitleBar();
        owner.setupSubScroll();
    }
}
