/*
 * Applies a market row's switch: the MarketItem state is updated in memory and saved at once
 * through CStock under the item's groupName. Each toggle is therefore persisted without a separate
 * save step.
 */
package cn.galvizo.ui.ystock;

import cn.galvizo.ctrl.VSwitchButton;
import cn.galvizo.data.ystock.MarketItem;
import cn.galvizo.main.CStock;

class MarketSwitchListener implements VSwitchButton.OnCheckedChangeListener {
    private final MarketItem item;
    final C_YStockSettingMarket.MarketAdapter listener;

    MarketSwitchListener(C_YStockSettingMarket.MarketAdapter marketAdapter, MarketItem item) {
        this.listener = marketAdapter;
        this.item = item;
    }

    /**
     * The state is set before the save so the stored value and the item agree.
     */
    public void onCheckedChanged(VSwitchButton button, boolean checked) {
        this.item.state = checked;
        CStock.instance.saveMarkState(this.item.state, this.item.groupName);
    }
}
