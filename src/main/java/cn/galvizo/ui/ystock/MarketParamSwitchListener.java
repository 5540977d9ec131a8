/*
 * Copies one row's switch position into its MarketParamItem.state. Unlike the market switch, it
 * writes nothing to storage, so the change stays in the in-memory item.
 */
package cn.galvizo.ui.ystock;

import cn.galvizo.ctrl.VSwitchButton;
import cn.galvizo.data.ystock.MarketParamItem;

class MarketParamSwitchListener implements VSwitchButton.OnCheckedChangeListener {
    private final MarketParamItem item;
    final C_YStockSettingMarketParam.ParamAdapter owner;

    MarketParamSwitchListener(C_YStockSettingMarketParam.ParamAdapter owner, MarketParamItem item) {
        this.owner = owner;
        this.item = item;
    }

    public void onCheckedChanged(VSwitchButton button, boolean checked) {
        this.item.state = checked;
    }
}
