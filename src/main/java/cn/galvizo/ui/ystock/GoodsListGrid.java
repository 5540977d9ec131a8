/*
 * Child grid for a drilled-into group, created by GoodsClickListener and working on the outer
 * C_YStockGrid. On each load it fills the owner's stockItems, updates the paging footer, marks
 * data ready and pins the saved goods row at index 0. It then creates and sets the search-result
 * adapter, or refreshes the existing one. Cache loading and the progress indicator are both off.
 */
package cn.galvizo.ui.ystock;

import android.content.Context;

import cn.galvizo.data.CGoods;
import cn.galvizo.ui.CBlockGrid;

class GoodsListGrid extends CBlockGrid
{
	final GoodsClickListener	owner;
	
	GoodsListGrid(GoodsClickListener owner, Context context)
	{
		super(context);
		this.owner = owner;
		mShowProgress = false;
	}
	
	@Override
	public boolean loadFromCache()
	{
		return false;
	}
	
	@Override
	public void onGoodsLoaded(CGoods[] goodss)
	{
		owner.owner.owner.fillRowMaps(mLineCount, goodss, owner.owner.owner.stockItems);
		owner.owner.owner.showNextPageFooter(mOffset, mTotal);
		owner.owner.owner.dataReady = true;
		if (owner.owner.owner.ownGoodsItem != null)
			owner.owner.owner.stockItems.add(0, owner.owner.owner.ownGoodsItem);

		if (owner.owner.owner.listView != null)
		{
			if (owner.owner.owner.searchResultAdapter == null)
			{
				owner.owner.owner.searchResultAdapter = owner.owner.owner.new SearchResultAdapter();
				owner.owner.owner.listView.setAdapterWithDefaultTime(owner.owner.owner.searchResultAdapter);
			}
			else
			{
				owner.owner.owner.searchResultAdapter.notifyDataSetChanged();
			}
			// pendingRefresh is set by SocketToggleClickListener; the jump to the top happens once
			// and then the flag is cleared.
			if (owner.owner.owner.pendingRefresh)
			{
				owner.owner.owner.listView.setSelection(0);
				owner.owner.owner.pendingRefresh = false;
			}
			owner.owner.owner.listView.setRefreshTime(getValueTime());
		}
	}
}
