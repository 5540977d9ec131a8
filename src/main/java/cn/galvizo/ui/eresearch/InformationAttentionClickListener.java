/*
 * Handles the follow button on the analyst information block, which does nothing until the analyst
 * profile has loaded. A signed-out user is sent to the login block. A signed-in user starts a
 * follow or unfollow request, whose reply AttentionResponseListener applies.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;

import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.network.http.ystock.eresearch.AttentionActionRequest;
import cn.galvizo.user.UserSession;

/**
 * 关注点击操作,点击之后若操作在服务端成功之后再更新界面否则给出提示
 *
 */
class InformationAttentionClickListener implements View.OnClickListener {

    final ERBlockAnalystInformation owner;

    InformationAttentionClickListener(ERBlockAnalystInformation _owner) {
        owner = _owner;
    }

    @Override
    public void onClick(View arg0) {
        if (owner.analystInfo != null) {
            if (!UserSession.getInstance(owner.context).isLoggedIn()) {
                ERBlockLogin resSon = (ERBlockLogin) owner.SwitchBlock(R.layout.eresearch_login, R.id.c_block);
                resSon.m_blockBack = owner;
                owner.AddBlock(resSon);
                resSon.setSelection(resSon.m_rlUser);

            } else {
                // The progress shown here is dismissed by AttentionResponseListener on both
                // success and failure.
                owner.showProgress();
                // The request type is the opposite of the current state: a followed analyst gets a
                // cancel request, and an unfollowed one gets a follow request.
                int type = owner.analystInfo.isAttentioned() ? AttentionActionRequest.TYPE_CANCEL_ATTENTION : AttentionActionRequest.TYPE_ATTENTION;
                AttentionActionRequest attentionRequest = new AttentionActionRequest(owner.getContext(), owner.analystId, type);
                attentionRequest.setOnResponseListener(new AttentionResponseListener(this));
                attentionRequest.action();
            }
        }
    }

}
