package cn.galvizo.ui;

import android.view.View;

class PicHisRefreshClickListener implements View.OnClickListener {
    final CBlockPicHis owner;

    PicHisRefreshClickListener(CBlockPicHis owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // A click only applies the owner's pending name.
        owner.applyPendingName();
    }
}
