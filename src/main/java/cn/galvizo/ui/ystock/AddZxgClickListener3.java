/*
 * Handles the click that leaves the ZXG add page. It turns off the page's request flag and, if the
 * page marked the list as changed, writes AppGlobal.recentGoodsList to storage. It then either
 * opens a new optional grid block or goes back. The write has to run before
 * setNeedToUpdateZXG(false), because that call clears the flag the write checks.
 */
package cn.galvizo.ui.ystock;

import android.view.View;

import cn.galvizo.AppContext;
import cn.galvizo.AppGlobal;
import cn.galvizo.main.CStock;
import cn.galvizo.ui.CBlock;
import cn.galvizo.user.UserSession;

class AddZxgClickListener3 implements View.OnClickListener {
    final C_YStockAddZXG zxgPage;

    AddZxgClickListener3(C_YStockAddZXG zxgPage) {
        this.zxgPage = zxgPage;
    }

    public void onClick(View view) {
        this.zxgPage.setNeedRequest(false);
        if (this.zxgPage.m_bNeedToUpdateZXG) {
            // the list is stored under a separate key when no user is logged in
            if (UserSession.getInstance(this.zxgPage.getActivity()).isLoggedIn()) {
                CStock.instance.writeGoodsNames("ZXGNAME", AppGlobal.recentGoodsList);
            } else {
                CStock.instance.writeGoodsNames("ULZXGNAME", AppGlobal.recentGoodsList);
            }
        }
        // Clearing the flag after the write means a second click with no new edits skips the save.
        this.zxgPage.setNeedToUpdateZXG(false);
        // With no back block recorded there is nothing to return to. A grid block is built and
        // pushed, its optional row is selected and the clicked view is marked selected; otherwise
        // the app pops back.
        if (this.zxgPage.m_blockBack == null) {
            CBlock block = this.zxgPage.getOptionalGrid(null, (short) 12, "我的自选", AppGlobal.watchListSortId, 0);
            this.zxgPage.AddBlock(block);
            block.setSelection(block.m_rlOptional);
            view.setSelected(true);
            return;
        }
        AppContext.instance.goBack();
    }
}
