package cn.galvizo.ui;

import cn.galvizo.Logger;
import cn.galvizo.network.http.ystock.RetryStringRequest;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;

/**
 * Outcome of the add or delete request: success is only logged and failure is ignored, so the UI
 * is left unchanged.
 */
class ZxgUpdateResponseListener implements EResearchBaseRequest.OnResponseListener {
    final CBlockAddZXG owner;

    ZxgUpdateResponseListener(CBlockAddZXG owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccessResponse(Object response) {
        Logger.error("CBlockAddZXG", "添加删除自选股成功");
    }

    @Override
    public void onFail(RetryStringRequest request) {
    }
}
