/*
 * Drills from a clicked goods row into the list of its member goods. It saves the row on the
 * owner, lazily creates a GoodsListGrid as the child grid, opens it with an option taken from the
 * goods' group and the owner's current sort, and requests its data. The owner then stops its own
 * socket and clears its items, leaving only the saved row at index 0. Finally it resets horizontal
 * scrolling and switches the list to the search-result adapter with a loading footer.
 */
package cn.galvizo.ui.ystock;

import android.view.View;

import cn.galvizo.data.CGoods;
import cn.galvizo.ctrl.DataItem;

class GoodsClickListener implements View.OnClickListener
{
	final C_YStockGrid.GoodsAdapter	owner;
	private final DataItem	row;
	private final int		position;
	
	GoodsClickListener(C_YStockGrid.GoodsAdapter owner, DataItem row, int position)
	{
		super();
		this.owner = owner;
		this.row = row;
		this.position = position;
	}
	
	@Override
	public void onClick(View view)
	{
		owner.owner.ownGoodsItem = row;

		if (owner.owner.childGrid == null)
			owner.owner.childGrid = new GoodsListGrid(this, owner.owner.getContext());
		int goodsId = row.getIntExtra("goodsId");
		String name = row.getExtra("column0_name");
		// The option is the negated group of a CGoods built from the row's id and name: a group of
		// 5 gives -5.
		short option = (short) -(new CGoods(goodsId, name)).getGroup();
		owner.owner.sortColumn = owner.owner.getSortId();
		owner.owner.childGrid.openGrid(null, option, name, owner.owner.sortColumn);
		owner.owner.childGrid.setSortId(owner.owner.sortColumn);
		owner.owner.childGrid.RequestData();

		owner.owner.openSearchResult(owner.owner.ownGoodsItem);
		owner.owner.StopSocket();
		// Stored one past the adapter position; RestartClickListener later restores it as the list
		// selection.
		owner.owner.selectedRow = position + 1;
		owner.owner.stockItems.clear();
		
		owner.owner.scrollX = 0;
		if (owner.owner.topScrollView != null)
			owner.owner.topScrollView.scrollTo(owner.owner.scrollX, owner.owner.topScrollView.getScrollY());
		if (owner.owner.headScrollView != null)
			owner.owner.headScrollView.scrollTo(owner.owner.scrollX, owner.owner.headScrollView.getScrollY());
			
		if (owner.owner.ownGoodsItem != null)
			owner.owner.stockItems.add(0, owner.owner.ownGoodsItem);
		if (owner.owner.searchResultAdapter == null)
			owner.owner.searchResultAdapter = owner.owner.new SearchResultAdapter();

			//打开或刷新当前页
			owner.owner.showLoadingFooter();
			owner.owner.listView.setAdapterWithDefaultTime(owner.owner.searchResultAdapter);
	}
}
