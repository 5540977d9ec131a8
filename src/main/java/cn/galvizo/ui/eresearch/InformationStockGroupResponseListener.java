/*
 * Stores the stock groups returned by the server in the information block, reusing the existing
 * list when there is one. The adapter is redrawn with them only while the group button is
 * selected. A null response or a failure leaves the stored groups unchanged.
 */
package cn.galvizo.ui.eresearch;

import cn.galvizo.network.http.ystock.RetryStringRequest;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 组合
 */
class InformationStockGroupResponseListener implements EResearchBaseRequest.OnResponseListener {

    final ERBlockAnalystInformation owner;

    InformationStockGroupResponseListener(ERBlockAnalystInformation _owner) {
        owner = _owner;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void onSuccessResponse(Object response) {
        List list = (List) response;
        if (list != null) {
            // Each reply replaces the stored groups instead of adding to them: 3 stored and 2
            // received leaves 2.
            if (owner.groupStocks != null) {
                owner.groupStocks.clear();
            } else {
                owner.groupStocks = new ArrayList<>();
            }
            owner.groupStocks.addAll(list);
            // Shown only under the group button, which a row tap reads to pick its list.
            if (owner.recommendAdapter != null && owner.stockSomeButton.isSelected()) {
                owner.recommendAdapter.setStocks(owner.groupStocks);
                owner.recommendAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFail(RetryStringRequest request) {
    }
}
