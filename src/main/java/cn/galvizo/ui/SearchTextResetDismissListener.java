/*
 * On dismissal, clears the shared temporary search text and posts the owner's pending save action
 * to its handler. It then nulls that action, so the action runs once.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

class SearchTextResetDismissListener implements DialogInterface.OnDismissListener {
    final CBlockAddZXG owner;

    SearchTextResetDismissListener(CBlockAddZXG owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        CBlock.ggSearchTextTemp = "";
        if (owner.pendingSaveAction != null) {
            owner.m_handler.post(owner.pendingSaveAction);
        }
        owner.pendingSaveAction = null;
    }
}
