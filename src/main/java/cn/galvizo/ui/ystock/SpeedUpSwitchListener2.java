/*
 * Stores the switch state as the global Wi-Fi-only flag, refreshes the global speed-up state, and
 * updates the hint text to match.
 */
package cn.galvizo.ui.ystock;

import android.widget.TextView;

import cn.galvizo.AppGlobal;
import cn.galvizo.ctrl.VSwitchButton;
import cn.galvizo.data.ystock.SpeedUpItem;

class SpeedUpSwitchListener2 implements VSwitchButton.OnCheckedChangeListener {
	final YCBlockSystemPage page;
	private final TextView hintView;

	SpeedUpSwitchListener2(YCBlockSystemPage systemPage, TextView textView) {
		this.page = systemPage;
		this.hintView = textView;
	}

	@Override
	public void onCheckedChanged(VSwitchButton button, boolean checked) {
		AppGlobal.isWifiOnly = checked;
		AppGlobal.refreshSpeedUpState();
		if (AppGlobal.isWifiOnly) {
			SpeedUpItem item = AppGlobal.getSpeedUpItemByType(AppGlobal.speedUpMode);
			// When the flag is on, the hint comes from the item for the current speedUpMode. If no
			// item matches, the old hint text stays.
			if (item != null) {
				this.hintView.setText(item.mHint);
			}
		} else {
			// Turning the flag off clears the hint.
			this.hintView.setText("");
		}
	}
}
