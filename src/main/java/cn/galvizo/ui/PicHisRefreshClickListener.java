package cn.galvizo.ui;

import android.view.View;

class PicHisRefreshClickListener implements View.OnClickListener {
    final CBlockPicHis owner;

    PicHisRefreshClickListener(CBlockPicHis owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // A click only shows or hides the owner's real-time price area.
        owner.toggleRealPriceArea();
    }
}
