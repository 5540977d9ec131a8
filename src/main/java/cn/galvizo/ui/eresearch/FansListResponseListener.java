/*
 * Takes the reply to the fans request and stores the list on the fans block, then hands it to the
 * adapter. The pull-to-refresh view's update time is set on success and on failure alike.
 */
package cn.galvizo.ui.eresearch;

import cn.galvizo.network.http.ystock.RetryStringRequest;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.ResearcherFansModel;

import java.util.List;

/**
 * Applies the fans response to the fans list; a null list keeps the fans shown before.
 */
class FansListResponseListener implements EResearchBaseRequest.OnResponseListener {
    final ERBlockFansList fansBlock;
    FansListResponseListener(ERBlockFansList listBlock) {
        fansBlock = listBlock;
    }

    @Override
    public void onSuccessResponse(Object obj) {
        List<ResearcherFansModel> fans = (List<ResearcherFansModel>) obj;
        if (fans != null) {
            fansBlock.fansList = fans;
            fansBlock.fansAdapter.setFans(fansBlock.fansList, true);
        }
        // This runs for a null list too, so the refresh header always ends its update even when
        // the rows stay as they were.
        fansBlock.fansListView.setLastUpdatedNow();
    }

    @Override
    public void onFail(RetryStringRequest act) {
        fansBlock.fansListView.setLastUpdatedNow();
    }
}
