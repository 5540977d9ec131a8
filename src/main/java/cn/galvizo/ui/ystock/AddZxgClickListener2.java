/*
 * Forwards a click to the owning grid's gotoYAddZXG and ignores the clicked view.
 */
package cn.galvizo.ui.ystock;

import android.view.View;

class AddZxgClickListener2 implements View.OnClickListener
{
	final C_YStockGrid	owner;
	
	AddZxgClickListener2(C_YStockGrid owner)
	{
		super();
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view)
	{
		owner.gotoYAddZXG();
	}
}
