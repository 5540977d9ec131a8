/*
 * Turns a click on the view it is attached to into a click on the given CheckBox. The box then
 * toggles and fires its own listeners.
 */
package cn.galvizo.ui.ystock;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxClickListener implements View.OnClickListener {
	private final CheckBox checkBox;
	final C_YStockAddZXG.ZxgEditAdapter outer;

	CheckBoxClickListener(C_YStockAddZXG.ZxgEditAdapter zxgEditAdapter, CheckBox checkBox) {
		this.outer = zxgEditAdapter;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(View v) {
		this.checkBox.performClick();
	}
}
