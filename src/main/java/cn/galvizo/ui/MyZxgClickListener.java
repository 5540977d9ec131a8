/*
 * Click handler that writes the recent goods list to storage when the owner has pending changes
 * and then clears that flag. It then either opens a grid of group type 12 or navigates back.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.AppContext;
import cn.galvizo.AppGlobal;
import cn.galvizo.main.CStock;
import cn.galvizo.user.UserSession;

class MyZxgClickListener implements View.OnClickListener {
    final CBlockAddZXG owner;

    MyZxgClickListener(CBlockAddZXG owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.setNeedRequest(false);
        if (owner.m_bNeedToUpdateZXG) {
            // The storage name depends on login state, so the lists for logged-in and logged-out
            // users are written separately.
            if (UserSession.getInstance(owner.getActivity()).isLoggedIn()) {
                CStock.instance.writeGoodsNames("ZXGNAME", AppGlobal.recentGoodsList);
            } else {
                CStock.instance.writeGoodsNames("ULZXGNAME", AppGlobal.recentGoodsList);
            }
        }
        owner.setNeedToUpdateZXG(false);
        // With no previous block, a new grid is built, added, selected and its button marked
        // selected; otherwise the app context goes back.
        if (owner.m_blockBack == null) {
            CBlock myZxgGrid = owner.getOptionalGrid(null, (short) 12, "我的自选",
                    AppGlobal.watchListSortId, 0);
            owner.AddBlock(myZxgGrid);
            myZxgGrid.setSelection(myZxgGrid.m_rlOptional);
            view.setSelected(true);
        } else {
            AppContext.instance.goBack();
        }
    }
}
