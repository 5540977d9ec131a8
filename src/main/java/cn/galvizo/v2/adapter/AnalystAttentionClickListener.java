/*
 * Handles taps on the attention button of analyst search rows. A user who is not logged in is sent
 * to the login block. Otherwise the button's tag supplies the row's AnalystSearchModel, whose
 * current state decides between following and unfollowing. An AttentionActionRequest is then sent,
 * and its AttentionResponseListener flips the model and redraws the list on success. One instance
 * serves every row of AnalystSearchAdapter, so the tag is its only link to the row.
 */
package cn.galvizo.v2.adapter;

import android.view.View;

import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.network.http.ystock.eresearch.AttentionActionRequest;
import cn.galvizo.network.parse.AnalystSearchModel;
import cn.galvizo.ui.eresearch.ERBlockLogin;
import cn.galvizo.user.UserSession;

class AnalystAttentionClickListener implements View.OnClickListener {

    final AnalystSearchAdapter outer;

    AnalystAttentionClickListener(AnalystSearchAdapter outer) {
        this.outer = outer;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.adapter_eresearch_tv_action:

                if (!UserSession.getInstance(outer.context)
                        .isLoggedIn()) {
                    // The login block keeps the current block as m_blockBack and is added before
                    // its user field gets the selection.
                    ERBlockLogin loginBlock = (ERBlockLogin) outer.block.SwitchBlock(
                            R.layout.eresearch_login, R.id.c_block);
                    loginBlock.m_blockBack = outer.block;
                    outer.block.AddBlock(loginBlock);
                    loginBlock.setSelection(loginBlock.m_rlUser);
                } else {
                    Object obj = v.getTag();
                    AnalystSearchModel analystSearchModel = (AnalystSearchModel) obj;
                    // A followed analyst gets a cancel request; any other gets an attention
                    // request.
                    int type = AttentionActionRequest.TYPE_ATTENTION;
                    if (analystSearchModel.isHasAttentioned()) {
                        type = AttentionActionRequest.TYPE_CANCEL_ATTENTION;
                    }
                    AttentionActionRequest attentionActionRequest = new AttentionActionRequest(
                            outer.block.getContext(), analystSearchModel.getResearcherId(), type);
                    attentionActionRequest
                            .setOnResponseListener(new AttentionResponseListener(this, analystSearchModel));
                    attentionActionRequest.action();
                }
                break;
        }
    }
}
