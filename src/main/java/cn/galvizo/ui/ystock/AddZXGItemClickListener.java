/*
 * Row click handler that moves its row to index 0 through the owner's drag listener.
 */
package cn.galvizo.ui.ystock;

import android.view.View;

class AddZXGItemClickListener implements View.OnClickListener {
	final C_YStockAddZXG.ZxgEditAdapter outer;
	private final int position;

	AddZXGItemClickListener(C_YStockAddZXG.ZxgEditAdapter zxgEditAdapter, int i) {
		this.outer = zxgEditAdapter;
		this.position = i;
	}

	@Override
	public void onClick(View v) {
		// moves the item to the top of the list
		this.outer.owner.dragListener.onMove(this.position, 0);
		// Row 0 is already first, so only other rows flag the list for an update.
		if (this.position != 0) {
			this.outer.owner.setNeedToUpdateZXG(true);
		}
	}
}
