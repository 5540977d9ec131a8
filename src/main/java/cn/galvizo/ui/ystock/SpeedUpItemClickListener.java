/*
 * Lets a click anywhere on a speed-up row select it: the row's radio button is checked and the sub
 * page is told which item was chosen.
 */
package cn.galvizo.ui.ystock;

import android.view.View;
import android.widget.RadioButton;

import cn.galvizo.data.ystock.SpeedUpItem;

class SpeedUpItemClickListener implements View.OnClickListener {
    private final RadioButton button;
    private final SpeedUpItem item;
    final C_YStockSettingSpeedUpSub sub;

    SpeedUpItemClickListener(C_YStockSettingSpeedUpSub c_YStockSettingSpeedUpSub, RadioButton button, SpeedUpItem item) {
        this.sub = c_YStockSettingSpeedUpSub;
        this.button = button;
        this.item = item;
    }

    public void onClick(View v) {
        // The button is checked before the call, so the sub page already sees the new selection on
        // the button.
        this.button.setChecked(true);
        this.sub.onSpeedUpSelected(this.item, this.button);
    }
}
