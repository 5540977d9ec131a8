/*
 * Receives the attention request's result, stores the ResearcherFocusOnModel list on the block and
 * pushes it to the adapter. The list view's last-updated time is refreshed on every outcome. A
 * null result or a failed request leaves the previously shown data in place.
 */
package cn.galvizo.ui.eresearch;

import cn.galvizo.network.http.ystock.RetryStringRequest;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.ResearcherFocusOnModel;

import java.util.List;

class AttentionResponseListener2 implements EResearchBaseRequest.OnResponseListener {
    final ERBlockAttentionList attentionList;
    AttentionResponseListener2(ERBlockAttentionList listBlock) {
        attentionList = listBlock;
    }

    @Override
    public void onSuccessResponse(Object obj) {
        List<ResearcherFocusOnModel> focusOnModels = (List<ResearcherFocusOnModel>) obj;
        if (focusOnModels != null) {
            attentionList.analysts = focusOnModels;
            attentionList.adapter.setFocusOn(attentionList.analysts, true);
            attentionList.listView.setLastUpdatedNow();
        } else {
            attentionList.listView.setLastUpdatedNow();
        }
    }

    @Override
    public void onFail(RetryStringRequest act) {
        attentionList.listView.setLastUpdatedNow();
    }

}
