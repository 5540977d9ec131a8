package cn.galvizo.ui.ystock;

import cn.galvizo.ctrl.VDragdropListView;

class DragSortListener implements VDragdropListView.OnDragDropListener {
	final C_YStockAddZXG page;

	DragSortListener(C_YStockAddZXG stockAddZXG) {
		this.page = stockAddZXG;
	}

	@Override
	public void onDrop(int paramInt1, int paramInt2) {
		// Only a drop between two valid, different indices marks the list edited. With 5 items,
		// 2→2 or 1→5 is ignored.
		int i = this.page.goodsList.size();
		if ((paramInt1 < 0) || (paramInt1 >= i) || (paramInt2 < 0) || (paramInt2 >= i)
				|| (paramInt1 == paramInt2))
			return;
		this.page.setNeedToUpdateZXG(true);
	}
}
