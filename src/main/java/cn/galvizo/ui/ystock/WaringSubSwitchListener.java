package cn.galvizo.ui.ystock;

import cn.galvizo.ctrl.VSwitchButton;

class WaringSubSwitchListener implements VSwitchButton.OnCheckedChangeListener {
    final C_YStockSettingWaringSub sub;

    WaringSubSwitchListener(C_YStockSettingWaringSub c_YStockSettingWaringSub) {
        this.sub = c_YStockSettingWaringSub;
    }

    public void onCheckedChanged(VSwitchButton button, boolean checked) {
        // Changes the parent group's state but, unlike item switches, does not flag a pending
        // sync.
        if (this.sub.groupItem != null) {
            this.sub.groupItem.state = checked;
        }
    }
}
