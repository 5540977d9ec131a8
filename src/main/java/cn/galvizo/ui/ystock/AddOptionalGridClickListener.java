/*
 * Handles a click by building the owner's optional grid (option 12, the watch-list sort id, offset
 * 0) and adding it through AddBlock. It then selects that block's m_rlOptional entry.
 */
package cn.galvizo.ui.ystock;

import android.view.View;

import cn.galvizo.AppGlobal;
import cn.galvizo.ui.CBlock;

class AddOptionalGridClickListener implements View.OnClickListener
{
	final C_YStockGrid	owner;
	
	AddOptionalGridClickListener(C_YStockGrid owner)
	{
		super();
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view)
	{
		CBlock block = owner.getOptionalGrid(null, (short) 12, "我的自选", AppGlobal.watchListSortId,
				0);
		owner.AddBlock(block);
		block.setSelection(block.m_rlOptional);
	}
}
