package cn.galvizo.v2.adapter;

import android.widget.Toast;

import cn.galvizo.network.http.ystock.RetryStringRequest;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.AnalystSearchModel;

/**
 * Applies the result of a follow or unfollow request to the row's model.
 */
class AttentionResponseListener implements EResearchBaseRequest.OnResponseListener {

    final AnalystAttentionClickListener outer;
    private final AnalystSearchModel analystSearchModel;
    /** Fans/focus list rows: the adapter and the row, instead of outer and the model. */
    private FansAttentionAdapter adapter;
    private int position;

    AttentionResponseListener(AnalystAttentionClickListener outer,
                              AnalystSearchModel analystSearchModel) {
        this.outer = outer;
        this.analystSearchModel = analystSearchModel;

    }

    AttentionResponseListener(FansAttentionAdapter adapter, int position) {
        this(null, null);
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onSuccessResponse(Object obj) {
        if (adapter != null) {
            // a fan is followed back or no longer; a followed analyst leaves the focus list
            if (adapter.isFans) {
                adapter.fansList.get(position).setHasAttentionedEachOther(!adapter.fansList.get(position).isHasAttentionedEachOther());
            } else {
                adapter.focusList.remove(position);
            }
            adapter.notifyDataSetChanged();
            return;
        }
        // Flips the flag instead of setting it from the request type, then redraws so the button
        // background matches.
        analystSearchModel.setHasAttentioned(!analystSearchModel.isHasAttentioned());
        outer.outer.notifyDataSetChanged();
    }

    @Override
    public void onFail(RetryStringRequest error) {
        // On failure the model is left as it was and only a short toast is shown.
        Toast.makeText(adapter != null ? adapter.context : outer.outer.block.getContext(), "失败", Toast.LENGTH_SHORT).show();
    }
}
