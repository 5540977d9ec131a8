/*
 * Dialog button handler that closes the notice, optionally navigates back, and then hands off any
 * pending save action.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.AppContext;

class NoticeDialogClickListener implements DialogInterface.OnClickListener {
    final CBlockAddZXG owner;
    private final boolean refresh;

    NoticeDialogClickListener(CBlockAddZXG owner, boolean refresh) {
        this.owner = owner;
        this.refresh = refresh;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        if (dialog != null) {
            dialog.dismiss();
            // The showing flag is cleared only when a dialog was passed in.
            owner.mSearchNoticeshowing = false;
        }
        if (refresh) {
            AppContext.instance.goBack();
        }
        // The action is posted to the owner's handler instead of run inline, and the field is then
        // nulled, so each stored action runs at most once.
        if (owner.pendingSaveAction != null) {
            owner.m_handler.post(owner.pendingSaveAction);
        }
        owner.pendingSaveAction = null;
    }
}
