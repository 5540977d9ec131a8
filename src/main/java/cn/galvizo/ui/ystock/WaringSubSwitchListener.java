package cn.galvizo.ui.ystock;

import cn.galvizo.ctrl.VSwitchButton;

class WaringSubSwitchListener implements VSwitchButton.OnCheckedChangeListener {
    final C_YStockSettingWaringSub sub;

    WaringSubSwitchListener(C_YStockSettingWaringSub c_YStockSettingWaringSub) {
        this.sub = c_YStockSettingWaringSub;
    }

    public void onCheckedChanged(VSwitchButton button, boolean checked) {
        // Changes the parent group's state; like the item switches, a change is sent on leaving.
        if (this.sub.groupItem != null && this.sub.groupItem.state != checked) {
            this.sub.groupItem.state = checked;
            C_YStockSettingWaring.pendingSync = true;
        }
    }
}
