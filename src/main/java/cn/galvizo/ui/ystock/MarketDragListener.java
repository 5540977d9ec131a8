/*
 * Reorders the market settings list when the drag-and-drop list reports a move, keeping the
 * MarketItem vector and the adapter's row maps in the same order.
 */
package cn.galvizo.ui.ystock;

import cn.galvizo.ctrl.VDragdropListView;
import cn.galvizo.data.ystock.MarketItem;

import java.util.HashMap;

class MarketDragListener implements VDragdropListView.OnDragMoveListener {
    final C_YStockSettingMarket market;

    MarketDragListener(C_YStockSettingMarket p) {
        this.market = p;
    }

    public void onMove(int from, int to) {
        int n = this.market.marketItems.size();
        // Both indices are checked against the size of marketItems only, so itemMaps must be at
        // least as long. A move onto the same index does nothing, and so does a null itemMaps.
        if (from >= 0 && from < n && to >= 0 && to < n && this.market.itemMaps != null && from != to) {
            // Remove then insert shifts the rows in between: moving from 0 to 2 in [A,B,C] gives
            // [B,C,A].
            MarketItem mi1 = this.market.marketItems.remove(from);
            this.market.marketItems.insertElementAt(mi1, to);
            HashMap<String, Object> maps = this.market.itemMaps.remove(from);
            this.market.itemMaps.add(to, maps);
            this.market.adapter.notifyDataSetChanged();
        }
    }
}
