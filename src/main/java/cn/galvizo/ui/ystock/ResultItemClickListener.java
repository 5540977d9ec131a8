/*
 * Adds the goods shown in one search result row. It reads the id and name from the adapter's row
 * map at the stored position. If the search block does not already hold that id, it starts the add
 * with a ResultItemAddCallback and resets the grid cache.
 */
package cn.galvizo.ui.ystock;

import android.view.View;
import android.widget.TextView;

class ResultItemClickListener implements View.OnClickListener {
    private final int position;
    private final TextView textView;
    final YCBlockSearchZXG.SearchResultAdapter owner;

    ResultItemClickListener(YCBlockSearchZXG.SearchResultAdapter searchResultAdapter, int i, TextView textView) {
        this.owner = searchResultAdapter;
        this.position = i;
        this.textView = textView;
    }

    public void onClick(View v) {
        // The position was fixed when the row was bound, so the size check covers an items list
        // that has shrunk since then; a stale position just ignores the click.
        if (this.owner.items != null && this.position < this.owner.items.size()) {
            int gid = ((Integer) this.owner.items.get(this.position).get("Item_GoodsId")).intValue();
            String sn = (String) this.owner.items.get(this.position).get("Item_StockName");
            if (!this.owner.owner.isGoodsAdded(gid)) {
                this.owner.owner.OperateZXG(gid, sn, (short) 1, new ResultItemAddCallback(this, gid, sn, this.textView));
                // The cache reset runs right after the request is issued, not in the callback, so
                // it happens even if the add later fails.
                this.owner.owner.doResetCacheByGridName();
            }
        }
    }
}
