/*
 * Click handler that uses the owner's drag listener to move the item at its index to position 0.
 * The list is flagged for update unless the index was already 0.
 */
package cn.galvizo.ui;

import android.view.View;

class TabSelectClickListener implements View.OnClickListener {
    final CBlockAddZXG.ZxgListAdapter adapter;
    private final int index;

    TabSelectClickListener(CBlockAddZXG.ZxgListAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        adapter.owner.dragListener.onMove(index, 0);
        if (index != 0) {
            adapter.owner.setNeedToUpdateZXG(true);
        }
    }
}
