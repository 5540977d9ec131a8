/*
 * Switches the owner to the search layout as a YCBlockSearchZXG and runs BeforeDelete on it. It
 * then sets the owner as its back block, marks it socketed, adds it and hides its menu bar.
 */
package cn.galvizo.ui.ystock;

import android.view.View;

import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.ui.CBlock;

class SwitchSearchClickListener implements View.OnClickListener
{
	final C_YStockAddZXG	owner;
	
	SwitchSearchClickListener(C_YStockAddZXG owner)
	{
		super();
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		CBlock cb = (YCBlockSearchZXG) owner.SwitchBlock(R.layout.ycstock_add_search_zxg, R.id.c_block);
		cb.BeforeDelete();
		cb.m_blockBack = owner;
		cb.m_bSocketed = true;
		owner.AddBlock(cb);
		cb.getM_MenuBar().setVisibility(View.GONE);
	}
}
