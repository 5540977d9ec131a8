/*
 * Click handler whose only action is to ask the grid block to post its delayed refresh.
 */
package cn.galvizo.ui;

import android.view.View;

class GridRefreshClickListener implements View.OnClickListener {
    final CBlockGrid grid;

    GridRefreshClickListener(CBlockGrid grid) {
        this.grid = grid;
    }

    @Override
    public void onClick(View view) {
        grid.postDelayedRefresh();
    }
}
