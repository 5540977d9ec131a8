/*
 * Rebuilds the ZXG list from a server reply. AppGlobal.recentGoodsList is emptied and refilled
 * with one CGoodsName per distinct stock code, then written under "ZXGNAME". The synced flag is
 * then set, and a ZxgSyncDoneRunnable is posted to the page's handler to close the wait.
 */
package cn.galvizo.ui.ystock;

import cn.galvizo.AppGlobal;
import cn.galvizo.Logger;
import cn.galvizo.data.CGoodsName;
import cn.galvizo.main.CStock;
import cn.galvizo.network.http.ystock.RetryStringRequest;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.UserStockModel;
import cn.galvizo.ui.CBlockReadZXG;

import java.util.List;

class ZxgResponseListener implements EResearchBaseRequest.OnResponseListener {
    final C_YStockReadZXG zxgPage;

    ZxgResponseListener(C_YStockReadZXG zxgPage) {
        this.zxgPage = zxgPage;
    }

    public void onSuccessResponse(Object result) {
        List<UserStockModel> stockModelList = (List) result;
        // Clearing first makes the list mirror the reply. Repeated codes are dropped by the
        // indexOfGoodsId check, which keeps the first name: codes 600000 and 600000 yield one
        // entry.
        AppGlobal.recentGoodsList.removeAllElements();
        for (UserStockModel goods : stockModelList) {
            Logger.error("C_YStockReadZXG", goods.getStockCode() + " - " + goods.getStockName());
            // A code that is not a decimal integer makes Integer.valueOf throw, leaving the list
            // partly rebuilt and not written.
            int gid = Integer.valueOf(goods.getStockCode()).intValue();
            String sn = goods.getStockName();
            if (AppGlobal.indexOfGoodsId(AppGlobal.recentGoodsList, gid) < 0) {
                CGoodsName gi = new CGoodsName(gid, sn);
                AppGlobal.recentGoodsList.addElement(gi);
            }
        }
        // The key used here is the logged-in one, the same key AddZxgClickListener3 writes when a
        // user is logged in.
        CStock.instance.writeGoodsNames("ZXGNAME", AppGlobal.recentGoodsList);
        CBlockReadZXG.synced = true;
        zxgPage.m_handler.post(new ZxgSyncDoneRunnable(zxgPage));
    }

    public void onFail(RetryStringRequest request) {
    }
}
