/*
 * Click handler whose only action is to ask the owning grid for a delayed refresh.
 */
package cn.galvizo.ui;

import android.view.View;

class GridCloseClickListener implements View.OnClickListener {
    final CBlockGrid owner;

    GridCloseClickListener(CBlockGrid owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.postDelayedRefresh();
    }
}
