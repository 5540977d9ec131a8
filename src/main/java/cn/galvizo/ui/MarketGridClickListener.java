/*
 * On click, adds the block's market grid page and marks the clicked view selected. When marketGrid
 * is set, it also selects its m_rlOptional.
 */
package cn.galvizo.ui;

import android.view.View;

class MarketGridClickListener implements View.OnClickListener {
	final CBlock block;

	MarketGridClickListener(CBlock block) 
	{
		this.block = block;
	}

	@Override
	public void onClick(View v) 
	{
		CBlockGrid grid = block.getMarketGridPage();
		block.AddBlock(grid);
		if (block.marketGrid != null) 
		{
			block.marketGrid.setSelection(block.marketGrid.m_rlOptional);
		}
		v.setSelected(true);
	}
}
