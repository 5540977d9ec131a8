/*
 * Returns from the search-result view to the owner's main goods list. It stops the child grid and
 * resets its offset, stops the selection request, clears dataReady and restarts the owner's
 * socket. It then sets the goods adapter, creating it if needed, and shows the paging footer.
 */
package cn.galvizo.ui.ystock;

import android.view.View;

class RestartClickListener implements View.OnClickListener
{
	final C_YStockGrid.SearchResultAdapter	owner;
	
	RestartClickListener(C_YStockGrid.SearchResultAdapter owner)
	{
		super();
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view)
	{
		if (owner.owner.childGrid != null)
		{
			owner.owner.childGrid.StopSocket();
			owner.owner.childGrid.mOffset = 0;
		}
		owner.owner.stopSelectionRequest();

		owner.owner.dataReady = false;
		owner.owner.StartSocket();
		if (owner.owner.stockAdapter == null)
			owner.owner.stockAdapter = owner.owner.new GoodsAdapter();
		if (owner.owner.listView != null)
		{
			owner.owner.listView.setAdapterWithTime(owner.owner.stockAdapter, owner.owner.getValueTime());
			// selectedRow, saved by GoodsClickListener, is restored only when it lies within this
			// adapter's count, and is then cleared to -1.
			if (owner.owner.selectedRow >= 0 && owner.owner.selectedRow <= owner.getCount() - 1)
			{
				owner.owner.listView.setSelection(owner.owner.selectedRow);
				owner.owner.selectedRow = -1;
			}
		}
		
		owner.owner.showNextPageFooter(owner.owner.mOffset, owner.owner.mTotal);
	}
}
