/*
 * Handles a switch for one sub-item on the warning sub page in the same way as the group switch: a
 * real change updates the item and sets C_YStockSettingWaring.pendingSync, which stays set until
 * ZxgSaveCallback clears it.
 */
package cn.galvizo.ui.ystock;

import cn.galvizo.ctrl.VSwitchButton;
import cn.galvizo.data.ystock.WaringGroupItem;

class WaringSubItemSwitchListener implements VSwitchButton.OnCheckedChangeListener {
    private final WaringGroupItem item;
    final C_YStockSettingWaringSub sub;

    WaringSubItemSwitchListener(C_YStockSettingWaringSub c_YStockSettingWaringSub, WaringGroupItem item) {
        this.sub = c_YStockSettingWaringSub;
        this.item = item;
    }

    public void onCheckedChanged(VSwitchButton button, boolean checked) {
        if (this.item.state != checked) {
            this.item.state = checked;
            C_YStockSettingWaring.pendingSync = true;
        }
    }
}
