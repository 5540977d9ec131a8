package cn.galvizo.ui.ystock;

import android.view.View;

import cn.galvizo.ui.CBlockGrid;

class MarketGridClickListener implements View.OnClickListener
{
	final C_YStockGrid	owner;
	
	MarketGridClickListener(C_YStockGrid owner)
	{
		super();
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view)
	{
		CBlockGrid marketGridPage = owner.getMarketGridPage();
		owner.AddBlock(marketGridPage);
		// When marketGrid is null the selection is skipped, but the tapped view is still marked
		// selected.
		if (owner.marketGrid != null)
		{
			owner.marketGrid.setSelection(owner.marketGrid.m_rlOptional);
		}
		view.setSelected(true);
	}
}
