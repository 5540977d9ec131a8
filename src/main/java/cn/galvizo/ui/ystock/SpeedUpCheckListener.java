/*
 * Passes a speed-up radio button that becomes checked, with the item and button it was built for,
 * to the sub page's onSpeedUpSelected. Unchecking is ignored.
 */
package cn.galvizo.ui.ystock;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import cn.galvizo.data.ystock.SpeedUpItem;

class SpeedUpCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final RadioButton button;
    private final SpeedUpItem item;
    final C_YStockSettingSpeedUpSub sub;

    SpeedUpCheckListener(C_YStockSettingSpeedUpSub c_YStockSettingSpeedUpSub, SpeedUpItem item, RadioButton button) {
        this.sub = c_YStockSettingSpeedUpSub;
        this.item = item;
        this.button = button;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (checked) {
            this.sub.onSpeedUpSelected(this.item, this.button);
        }
    }
}
