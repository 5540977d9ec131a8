package cn.galvizo.ui.ystock;

import cn.galvizo.AppGlobal;
import cn.galvizo.ctrl.VSwitchButton;

/**
 * Only stores the cache-on-SD-card setting. Nothing else changes here.
 */
class SystemSwitchListener implements VSwitchButton.OnCheckedChangeListener {
	final YCBlockSystemPage page;

	SystemSwitchListener(YCBlockSystemPage systemPage) {
		this.page = systemPage;
	}

	@Override
	public void onCheckedChanged(VSwitchButton button, boolean checked) {
		AppGlobal.cacheOnSdCard = checked;
	}
}
