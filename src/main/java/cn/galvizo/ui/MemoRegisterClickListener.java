/*
 * Click handler that starts SMS registration on the owner's channel when the memo type is 1, 207,
 * 3 or 208; any other type makes the click do nothing.
 */
package cn.galvizo.ui;

import android.view.View;

class MemoRegisterClickListener implements View.OnClickListener {
    final CBlockMemo owner;

    MemoRegisterClickListener(CBlockMemo owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.type == 1 || owner.type == 207) {
            owner.registerBySMS(owner.channel);
        } else if (owner.type == 3 || owner.type == 208) {
            owner.registerBySMS(owner.channel);
        }
    }
}
