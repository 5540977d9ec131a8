/*
 * Applies the same drag reorder as the market list to the market parameter items and their row
 * maps, and also sets the page's m_bNeedToUpdateZXG flag.
 */
package cn.galvizo.ui.ystock;

import cn.galvizo.ctrl.VDragdropListView;
import cn.galvizo.data.ystock.MarketParamItem;

import java.util.HashMap;

class MarketParamDragListener implements VDragdropListView.OnDragMoveListener {
    final C_YStockSettingMarketParam param;

    MarketParamDragListener(C_YStockSettingMarketParam p) {
        this.param = p;
    }

    public void onMove(int from, int to) {
        int n = this.param.paramItems.size();
        // A move is applied only when both indices lie inside paramItems and differ; itemMaps is
        // assumed to be at least as long as paramItems.
        if (from >= 0 && from < n && to >= 0 && to < n && this.param.itemMaps != null && from != to) {
            MarketParamItem mi1 = this.param.paramItems.remove(from);
            this.param.paramItems.insertElementAt(mi1, to);
            HashMap<String, Object> maps = this.param.itemMaps.remove(from);
            this.param.itemMaps.add(to, maps);
            this.param.adapter.notifyDataSetChanged();
            // The flag is set only after a real move, so a drop on the starting row leaves the
            // page unmarked.
            this.param.m_bNeedToUpdateZXG = true;
        }
    }
}
