/*
 * Handles a tap on the watch-list tab. A tap on an already selected tab is ignored, and a page
 * reached from a C_YStockGrid returns home in portrait. Otherwise a watch-list grid is stacked on
 * top of the tapped page. While CBlockReadZXG.synced is false and a network is available, a
 * C_YStockReadZXG with autoSync set is also started.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.AppContext;
import cn.galvizo.AppGlobal;
import cn.galvizo.ui.ystock.C_YStockGrid;
import cn.galvizo.ui.ystock.C_YStockReadZXG;

class OptionalClickListener implements View.OnClickListener {
    final CBlock block;

    OptionalClickListener(CBlock owner) {
        this.block = owner;
    }

    @Override
    public void onClick(View view) {
        if (!block.m_rlOptional.isSelected()) {
            if (block.m_blockBack instanceof C_YStockGrid) {
                block.orientationStateResetToPort();
                AppContext.instance.returnHome();
            } else {
                CBlock optionalGrid = block.getOptionalGrid(null, (short) 12, "我的自选", AppGlobal.watchListSortId, 0);
                optionalGrid.m_blockBack = block;
                block.AddBlock(optionalGrid);
                optionalGrid.setSelection(optionalGrid.m_rlOptional);
                view.setPressed(false);
                // Sync the watch list once per session when a network is available
                if (!CBlockReadZXG.synced && block.isNetworkAvailable()) {
                    C_YStockReadZXG readZxg = new C_YStockReadZXG(block.getContext(), block);
                    // The reader's back block is the main block, not the tapped page.
                    readZxg.m_blockBack = AppContext.instance.mainBlock;
                    readZxg.autoSync = true;
                    readZxg.StartSocket();
                }
            }
        }
    }
}
