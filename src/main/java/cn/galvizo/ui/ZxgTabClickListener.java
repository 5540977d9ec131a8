/*
 * Click handler that, while CBlockReadZXG.synced is false, starts a CBlockReadZXG request for the
 * grid instead of opening it. Once synced, it opens the grid under group type 12 and reloads it.
 * Tab selection and bar setup run in both cases.
 */
package cn.galvizo.ui;

import android.view.View;

class ZxgTabClickListener implements View.OnClickListener {
    final CBlockGrid owner;

    ZxgTabClickListener(CBlockGrid owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.mZdpmTitle = null;
        if (!CBlockReadZXG.synced) {
            new CBlockReadZXG(owner.getContext(), owner).RequestData();
        } else {
            owner.openGridTitled(null, "我的自选", (short) 12, "", (short) 0, 0);
            owner.SetContentView();
            owner.RequestData();
        }
        owner.m_SubTitleBar.selectTab(v);
        owner.setupTitleBar();
        owner.setupSubScroll();
    }
}
