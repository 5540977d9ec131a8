/*
 * Runnable that handles a memo reply: it dismisses the progress dialog, then picks one action from
 * type and dataType, checked in a fixed order.
 */
package cn.galvizo.ui;

import cn.galvizo.AppGlobal;

class MemoResultRunnable implements Runnable {
    final CBlockMemo owner;

    MemoResultRunnable(CBlockMemo owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.m_progress != null) {
            owner.m_progress.dismiss();
        }
        // type is tested before dataType, so type 102 shows a tip even when its dataType lies in
        // 209 to 223.
        if (owner.type == 102) {
            owner.OperationTip(null, owner.type, owner.msg, owner.resultHigh, owner.channel);
        } else if (owner.type == 207 || owner.type == 208) {
            if (owner.type == 207) {
                owner.registerBySMS(owner.channel);
            } else {
                owner.OperationTip(null, owner.type, owner.msg, (short) 1, owner.channel);
                owner.SetContentView();
            }
        } else if (owner.dataType >= 209 && owner.dataType <= 223) {
            if (AppGlobal.loginState != 0) {
                owner.OperationTip(null, owner.type, owner.msg, owner.resultHigh, owner.channel);
            }
        } else if (owner.dataType == -1 && owner.subType == 201) {
            // For dataType -1 with subType 201, a resultLow of 0 resets the memo, and any other
            // value shows a tip.
            if (owner.resultLow == 0) {
                owner.onReset();
            } else {
                owner.OperationTip(null, owner.type, owner.msg, owner.resultHigh, owner.channel);
            }
        } else {
            owner.SetContentView();
        }
    }
}
