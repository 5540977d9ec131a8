/*
 * Records a warning group switch in the item and sets the static pendingSync flag, but only when
 * the state actually changes. A call that repeats the current state leaves the flag untouched;
 * ZxgSaveCallback clears it after a successful save.
 */
package cn.galvizo.ui.ystock;

import cn.galvizo.ctrl.VSwitchButton;
import cn.galvizo.data.ystock.WaringGroupItem;

class WaringGroupSwitchListener implements VSwitchButton.OnCheckedChangeListener {
    private final WaringGroupItem item;
    final C_YStockSettingWaring waring;

    WaringGroupSwitchListener(C_YStockSettingWaring c_YStockSettingWaring, WaringGroupItem item) {
        this.waring = c_YStockSettingWaring;
        this.item = item;
    }

    public void onCheckedChanged(VSwitchButton button, boolean checked) {
        if (this.item.state != checked) {
            C_YStockSettingWaring.pendingSync = true;
            this.item.state = checked;
        }
    }
}
