/*
 * Handles the server reply to a follow or unfollow request started by
 * InformationAttentionClickListener. It reaches the analyst information block through that
 * listener's owner field. The progress indicator shown before the request is dismissed whether the
 * request succeeds or fails.
 */
package cn.galvizo.ui.eresearch;

import android.widget.Toast;

import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.network.http.ystock.RetryStringRequest;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;

class AttentionResponseListener implements EResearchBaseRequest.OnResponseListener {
    final InformationAttentionClickListener owner;

    AttentionResponseListener(InformationAttentionClickListener _owner) {
        owner = _owner;
    }

    @Override
    public void onSuccessResponse(Object response) {
        owner.owner.dismissProgress();
        if (owner.owner.analystInfo != null) {
            // The local flag is flipped only after the server reports success, and the button
            // image then follows the new value. With no analyst info loaded, nothing changes.
            owner.owner.analystInfo.setAttentioned(!owner.owner.analystInfo.isAttentioned());
            if (owner.owner.analystInfo.isAttentioned()) {
                owner.owner.attentionButton.setBackgroundResource(R.drawable.has_attention);
            } else {
                owner.owner.attentionButton.setBackgroundResource(R.drawable.add_attention);
            }
        }
    }

    @Override
    public void onFail(RetryStringRequest request) {
        owner.owner.dismissProgress();
        // On failure the follow state and the button image stay as they were.
        Toast.makeText(owner.owner.context, "操作失败", 1000).show();
    }
}
