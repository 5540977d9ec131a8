/*
 * Receives the result of an attention request started from an analyst row. On success it inverts
 * the captured model's followed flag and refreshes AnalystSearchAdapter, reached through the click
 * listener's outer field, so the row redraws with the other icon. On failure it shows a short
 * toast using the block's context.
 */
package cn.galvizo.v2.adapter;

import android.widget.Toast;

import cn.galvizo.network.http.ystock.RetryStringRequest;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.AnalystSearchModel;

class AttentionResponseListener implements EResearchBaseRequest.OnResponseListener {

    final AnalystAttentionClickListener outer;
    private final AnalystSearchModel analystSearchModel;

    AttentionResponseListener(AnalystAttentionClickListener outer,
                              AnalystSearchModel analystSearchModel) {
        this.outer = outer;
        this.analystSearchModel = analystSearchModel;

    }

    @Override
    public void onSuccessResponse(Object obj) {
        analystSearchModel.setHasAttentioned(!analystSearchModel.isHasAttentioned());
        outer.outer.notifyDataSetChanged();
    }

    @Override
    public void onFail(RetryStringRequest error) {
        Toast.makeText(outer.outer.block.getContext(), "失败", Toast.LENGTH_SHORT).show();
    }
}
