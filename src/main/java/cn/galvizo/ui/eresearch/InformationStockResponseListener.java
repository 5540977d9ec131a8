/*
 * Stores the analyst's recommended single stocks in the information block, replacing any earlier
 * list in place. The adapter is redrawn with them only while the single-stock button is selected,
 * so a late reply does not overwrite a group list on screen.
 */
package cn.galvizo.ui.eresearch;

import cn.galvizo.network.http.ystock.RetryStringRequest;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.RecommendStockModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 个股
 *
 */
class InformationStockResponseListener implements EResearchBaseRequest.OnResponseListener {

    final ERBlockAnalystInformation owner;

    InformationStockResponseListener(ERBlockAnalystInformation _owner) {
        owner = _owner;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccessResponse(Object response) {
        if (owner.recommendStocks != null) {
            owner.recommendStocks.clear();
        } else {
            owner.recommendStocks = new ArrayList<>();
        }
        // Each reply replaces the stored stocks: an earlier list of 5 and a reply of 3 leave 3.
        owner.recommendStocks.addAll((List<RecommendStockModel>) response);
        // Shown only under the one-stock button, which a row tap reads to pick its list.
        if (owner.recommendAdapter != null && owner.stockOneButton.isSelected()) {
            owner.recommendAdapter.setStocks(owner.recommendStocks);
            owner.recommendAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFail(RetryStringRequest request) {
    }

}
