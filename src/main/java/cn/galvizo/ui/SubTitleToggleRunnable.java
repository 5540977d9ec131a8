/*
 * Runnable that flips the grid's mSortDesc flag and sets the sub title bar to match. When the flag
 * turns true, the bar is shown with the down_up icon. When it turns false, the bar is hidden with
 * the down_move icon.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.eresearch.app.android.R;

class SubTitleToggleRunnable implements Runnable {
    final CBlockGrid owner;

    SubTitleToggleRunnable(CBlockGrid owner) {
        this.owner = owner;
    }

    // Toggles the sub title bar and swaps the arrow icon accordingly.
    @Override
    public void run() {
        if (owner.mSortDesc) {
            owner.mSortDesc = false;
            // Only the hiding branch looks the bar up again by R.id.cstock_subtitle; showing
            // relies on m_SubTitleBar already being set and skips the bar when it is null.
            owner.m_SubTitleBar = (CSubTitleBar) owner.getViewById(R.id.cstock_subtitle);
            if (owner.m_SubTitleBar != null) {
                owner.m_SubTitleBar.setVisibility(View.GONE);
            }
            // The null checks let the toggle run before these views exist; the flag still flips.
            if (owner.mTitleRight != null) {
                // The icon goes in the left compound drawable slot, and the top, right and bottom
                // slots are cleared.
                owner.mTitleRight.setCompoundDrawablesWithIntrinsicBounds(
                        owner.getResources().getDrawable(R.drawable.down_move), null, null, null);
            }
        } else {
            owner.mSortDesc = true;
            if (owner.m_SubTitleBar != null) {
                owner.m_SubTitleBar.setVisibility(View.VISIBLE);
            }
            if (owner.mTitleRight != null) {
                owner.mTitleRight.setCompoundDrawablesWithIntrinsicBounds(
                        owner.getResources().getDrawable(R.drawable.down_up), null, null, null);
            }
        }
    }
}
