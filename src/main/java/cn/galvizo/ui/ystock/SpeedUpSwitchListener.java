/*
 * Applies the Wi-Fi-only switch: it sets the global flag, refreshes the speed-up state and makes
 * each row in the sub page's itemViews clickable or not to match. Rows can therefore be picked
 * only while the switch is on.
 */
package cn.galvizo.ui.ystock;

import android.view.View;
import android.widget.RadioButton;

import cn.galvizo.AppGlobal;
import cn.galvizo.ctrl.VSwitchButton;
import cn.galvizo.eresearch.app.android.R;

class SpeedUpSwitchListener implements VSwitchButton.OnCheckedChangeListener {
    final C_YStockSettingSpeedUpSub sub;

    SpeedUpSwitchListener(C_YStockSettingSpeedUpSub c_YStockSettingSpeedUpSub) {
        this.sub = c_YStockSettingSpeedUpSub;
    }

    public void onCheckedChanged(VSwitchButton button, boolean checked) {
        AppGlobal.isWifiOnly = checked;
        AppGlobal.refreshSpeedUpState();
        // Both the radio button and its row view are updated, because each can receive clicks on
        // its own.
        for (View v : this.sub.itemViews.values()) {
            RadioButton rb = (RadioButton) v.findViewById(R.id.ystock_setting_item_rb);
            rb.setClickable(AppGlobal.isWifiOnly);
            v.setClickable(AppGlobal.isWifiOnly);
        }
    }
}
