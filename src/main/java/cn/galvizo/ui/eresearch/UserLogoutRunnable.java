/*
 * Finishes logout on the block's handler. It deletes the local data named ZXGNAME, clears and
 * reloads the global recent goods list, then calls the block's onKeyDown with the back key code
 * and a null event.
 */
package cn.galvizo.ui.eresearch;

import android.view.KeyEvent;

import cn.galvizo.AppGlobal;
import cn.galvizo.main.CStock;

class UserLogoutRunnable implements Runnable {

	final UserLogoutConfirmListener parent;

	UserLogoutRunnable(UserLogoutConfirmListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		CStock.instance.deleteLocalData("ZXGNAME");
		AppGlobal.recentGoodsList.clear();
		AppGlobal.loadRecentGoods(parent.parent.block.context);
		parent.parent.block.onKeyDown(KeyEvent.KEYCODE_BACK, null);
	}

}
