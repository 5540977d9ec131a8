package cn.galvizo.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;

import cn.galvizo.upgrade.service.UpgradeService;

/** Exits the app and stops the upgrade service unless the box is checked. */
class UpgradeDialogClickListener implements DialogInterface.OnClickListener {

	final CStock stock;
	private final CheckBox checkBox;

	UpgradeDialogClickListener(CStock stock, CheckBox checkBox) {
		this.stock = stock;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Releases the app first. The upgrade service is then stopped only when the box is
		// unchecked.
		CStock.releaseApp();
		// 如果用户选了取消在后台，不要停止服务
		if (!checkBox.isChecked())
			stock.stopService(new Intent(stock, UpgradeService.class));
	}
}
