/*
 * Drop handler that flags the owner's list for an update only on a real move.
 */
package cn.galvizo.ui.ystock;

import cn.galvizo.ctrl.VDragdropListView;

class DragSortListener implements VDragdropListView.OnDragDropListener {
	final C_YStockAddZXG page;

	DragSortListener(C_YStockAddZXG stockAddZXG) {
		this.page = stockAddZXG;
	}

	@Override
	public void onDrop(int from, int to) {
		// Either index outside 0 to size-1, or from equal to to, is ignored.
		int i = this.page.goodsList.size();
		if ((from < 0) || (from >= i) || (to < 0) || (to >= i)
				|| (from == to))
			return;
		this.page.setNeedToUpdateZXG(true);
	}
}
