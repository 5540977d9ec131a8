/*
 * Ties one row's checkbox to its goods entry's delete flag and switches the owner's delete button
 * to match.
 */
package cn.galvizo.ui.ystock;

import android.widget.CompoundButton;

import cn.galvizo.data.CGoodsName;

class DeleteCheckedListener implements CompoundButton.OnCheckedChangeListener {
	private final CGoodsName goodsName;
	final C_YStockAddZXG.ZxgEditAdapter outer;

	DeleteCheckedListener(C_YStockAddZXG.ZxgEditAdapter zxgEditAdapter, CGoodsName cGoodsName) {
		this.outer = zxgEditAdapter;
		this.goodsName = cGoodsName;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		this.goodsName.m_bWillDelete = isChecked;
		// Checking always enables the button. Unchecking disables it only when the owner's
		// hasSelectedDelete also returns false.
		if ((!this.goodsName.m_bWillDelete) && (!this.outer.owner.hasSelectedDelete()))
			this.outer.owner.deleteButton.setEnabled(false);
		else
			this.outer.owner.deleteButton.setEnabled(true);
	}
}
