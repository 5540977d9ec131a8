/*
 * Runnable that shows CStock's speed-up dialog unless the speed-up settings screen is already
 * current.
 */
package cn.galvizo.main;

import cn.galvizo.AppContext;
import cn.galvizo.ui.ystock.C_YStockSettingSpeedUpSub;

class SpeedUpSettingCheckRunnable implements Runnable {
	final CStock stock;

	SpeedUpSettingCheckRunnable(CStock stock) {
		this.stock = stock;
	}

	@Override
	public void run() {
		// instanceof is false for null, so the dialog is also shown when no block is current.
		if (!(AppContext.instance.currentBlock instanceof C_YStockSettingSpeedUpSub)) {
			stock.showSpeedDialog();
		}
	}
}
