/*
 * Click listener that forwards every click to deleteChecked on the C_YStockAddZXG page it was
 * given when built.
 */
package cn.galvizo.ui.ystock;

import android.view.View;

class AddZxgClickListener implements View.OnClickListener {
	final C_YStockAddZXG zxgPage;

	AddZxgClickListener(C_YStockAddZXG zxg) {
		zxgPage = zxg;
	}

	@Override
	public void onClick(View v) {
		zxgPage.deleteChecked();
	}
}
