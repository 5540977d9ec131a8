/*
 * Stores the analyst profile returned by the server on the information block and binds it to the
 * view. Only the first list entry is used, and a null or empty list or a failure leaves the
 * current profile as it was.
 */
package cn.galvizo.ui.eresearch;

import cn.galvizo.network.http.ystock.RetryStringRequest;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.AnalystInfoModel;

import java.util.List;

/**
 * 获取分析师信息
 */
class InformationAnalystResponseListener implements EResearchBaseRequest.OnResponseListener {

    final ERBlockAnalystInformation owner;

    InformationAnalystResponseListener(ERBlockAnalystInformation _owner) {
        owner = _owner;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccessResponse(Object response) {
        List<AnalystInfoModel> list = (List<AnalystInfoModel>) response;
        if (list != null && !list.isEmpty()) {
            // The stored analystInfo is what the follow click reads and what its reply later
            // toggles.
            owner.analystInfo = list.get(0);
            owner.bindAnalystInfo(owner.analystInfo);
        }
    }

    @Override
    public void onFail(RetryStringRequest request) {
    }

}
