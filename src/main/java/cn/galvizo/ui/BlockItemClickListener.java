/*
 * Handles a click on one entry of a grid's group list by switching the grid to that group and
 * reloading it, unless that group is already active. The constructor's codes and labels arrays,
 * and values when present, are read at the same index, so they must line up. The click moves the
 * scroll page, trims the label and sets the sub selection, then does per-type setup. It stops the
 * socket and reopens the grid under the clicked type. For market groups it restores the sort id
 * that was in place before, then updates the title bar and requests data.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.network.cache.FileCache;
import cn.galvizo.v2.YSApplication;

class BlockItemClickListener implements View.OnClickListener {
    final CBlockGrid owner;
    private final short[] codes;
    private final int index;
    private final String[] labels;
    private final short[] values;
    private final String title;
    private final int sourceType;

    BlockItemClickListener(CBlockGrid owner, short[] codes, int index, String[] labels, short[] values, String title, int sourceType) {
        this.owner = owner;
        this.codes = codes;
        this.index = index;
        this.labels = labels;
        this.values = values;
        this.title = title;
        this.sourceType = sourceType;
    }

    @Override
    public void onClick(View v) {
        short type = this.codes[this.index];
        // Clicking the group that is already active does nothing at all.
        if (owner.mGroupType != type) {
            owner.setScrollPage(this.index);
            String item = this.labels[this.index];
            // Drops a bracketed suffix from the label, so "ABC(12)" becomes "ABC"; a bracket at
            // position 0 is kept, since the test needs bracket > 0.
            int bracket = item.indexOf("(");
            if (bracket > 0) {
                item = item.substring(0, bracket);
            }
            // Without a values array the sub selection falls back to -1.
            if (this.values != null) {
                owner.mSubSelect = this.values[this.index];
            } else {
                owner.mSubSelect = -1;
            }
            // Saved before the grid is reopened, so that market groups get this sort id back
            // afterwards.
            short sortId = owner.mSortId;
            owner.mGoods = null;
            // Per-type setup: -14 clears the label, -41 replaces it and uses the "grid" file
            // cache, 12 uses the "zxglist" cache, and 15 and unlisted types change nothing here.
            if (type == -14) {
                item = "";
            } else if (type == -41) {
                item = "常用";
                owner.setCache(new FileCache(owner.getContext(), "grid"));
            } else if (type != 15) {
                if (type == 12) {
                    owner.setCache(new FileCache(owner.getContext(), "zxglist"));
                } else if (type == -12) {
                    if (YSApplication.getInstance().getGoodFoundList() != null) // none before the column list loads
                        owner.isPagingEnabled(); // the user's enabled columns, the groups of grid -12
                    // For -12 the grid is first opened and loaded as a type-0 grid, before the
                    // common path below reopens it with the clicked type.
                    owner.openGridMode(null, (short) 0, "沪深", (short) 0, 0);
                    owner.SetContentView();
                    owner.RequestData();
                }
            }
            owner.StopSocket();
            // Runs for every type, including 12 and -12 after their own branches.
            owner.openGridTitled(null, this.title, type, item, (short) 0, this.sourceType);
            if (owner.isMarketGroup()) {
                owner.mSortId = sortId;
            }
            owner.onPageChanged(type);
            owner.setupTitleBar();
            owner.RequestData();
        }
    }
}
