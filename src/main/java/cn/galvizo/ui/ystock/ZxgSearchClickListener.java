/*
 * Opens the search block through the app context. It resets orientation, clears the launched flag,
 * switches to the search layout and sets the current block as the new block's back block. It then
 * marks the block socketed, pushes it and hides its menu bar.
 */
package cn.galvizo.ui.ystock;

import android.view.View;

import cn.galvizo.AppContext;
import cn.galvizo.AppGlobal;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.ui.CBlock;

class ZxgSearchClickListener implements View.OnClickListener
{
	final C_YStockGrid	owner;
	
	ZxgSearchClickListener(C_YStockGrid owner)
	{
		super();
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view)
	{
		owner.orientationStateResetToPort();
		AppGlobal.isLaunched = false;
		CBlock cb = (YCBlockSearchZXG) AppContext.instance.switchBlock(R.layout.ycstock_add_search_zxg, R.id.c_block);
		cb.m_blockBack = AppContext.instance.currentBlock;
		cb.m_bSocketed = true;
		AppContext.instance.pushBlock(cb);
		
		cb.getM_MenuBar().setVisibility(View.GONE);
	}
}
