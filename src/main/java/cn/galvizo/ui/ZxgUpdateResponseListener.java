package cn.galvizo.ui;

import cn.galvizo.Logger;
import cn.galvizo.network.http.ystock.RetryStringRequest;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;

/**
 * Outcome of one add or delete request, handed to the owner, which finishes the operation once
 * every request has answered.
 */
class ZxgUpdateResponseListener implements EResearchBaseRequest.OnResponseListener {
    final CBlockAddZXG owner;

    ZxgUpdateResponseListener(CBlockAddZXG owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccessResponse(Object response) {
        Logger.error("CBlockAddZXG", "添加删除自选股成功");
        owner.onStockAnswered(true, "");
    }

    @Override
    public void onFail(RetryStringRequest request) {
        owner.onStockAnswered(false, ((EResearchBaseRequest) request).rtMsg);
    }
}
