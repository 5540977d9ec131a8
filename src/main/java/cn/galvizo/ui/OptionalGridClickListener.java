/*
 * On click, gets a grid titled 我的自选 with type 12 and the global watchlist sort id, adds it,
 * selects its m_rlOptional and marks the view selected.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.AppGlobal;

class OptionalGridClickListener implements View.OnClickListener {

	final CBlock block;

	OptionalGridClickListener(CBlock block) 
	{
		this.block = block;
	}

	@Override
	public void onClick(View v) 
	{
		CBlock grid = block.getOptionalGrid(null, (short) 12, "我的自选", AppGlobal.watchListSortId, 0);
		block.AddBlock(grid);
		grid.setSelection(grid.m_rlOptional);
		v.setSelected(true);
	}
}
