/*
 * Handles a tap on the market tab. A tap on an already selected tab is ignored. If the page was
 * reached from a C_YStockGrid, the tap returns home in portrait. Otherwise the market grid page is
 * stacked on top, with the tapped page as its back block.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.AppContext;
import cn.galvizo.ui.ystock.C_YStockGrid;

class MarketClickListener implements View.OnClickListener {
    final CBlock block;

    MarketClickListener(CBlock owner) {
        this.block = owner;
    }

    @Override
    public void onClick(View view) {
        if (!block.m_rlMarket.isSelected()) {
            if (block.m_blockBack instanceof C_YStockGrid) {
                block.orientationStateResetToPort();
                AppContext.instance.returnHome();
            } else {
                CBlock marketGridPage = block.getMarketGridPage();
                marketGridPage.m_blockBack = block;
                block.AddBlock(marketGridPage);
                // The tab is selected on the block's marketGrid field, and this step is skipped
                // while that field is null.
                if (block.marketGrid != null) {
                    block.marketGrid.setSelection(block.marketGrid.m_rlMarket);
                }
                view.setPressed(false);
            }
        }
    }
}
