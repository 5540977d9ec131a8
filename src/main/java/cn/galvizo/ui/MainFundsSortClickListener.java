/*
 * Click handler that schedules a delayed refresh, sets grid sub type 4 and sub selection 5, and
 * reopens the grid on its current group and label. It then sets sort id 24 and reloads. Because
 * the sort id is assigned after openGridTitled, 24 is in place before RequestData runs, whatever
 * the reopen did.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.LinearLayout;

class MainFundsSortClickListener implements View.OnClickListener {
    final CBlockGrid owner;

    MainFundsSortClickListener(CBlockGrid owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.postDelayedRefresh();
        owner.mGridSubType = 4;
        owner.mSubSelect = 5;
        owner.openGridTitled(null, "主力资金", owner.mGroupType, owner.mStrGroup, (short) 0, 1);
        owner.mSortId = 24;
        owner.setOrientation(LinearLayout.VERTICAL);
        owner.SetContentView();
        owner.RequestData();
        owner.m_SubTitleBar.selectTab(v);
        owner.setupTitleBar();
        owner.setupSubScroll();
    }
}
