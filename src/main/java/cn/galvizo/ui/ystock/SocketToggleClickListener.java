/*
 * Resets the child grid to portrait if one is shown and sets pendingRefresh, so GoodsListGrid
 * jumps to the top on its next load. Otherwise it resets the owner.
 */
package cn.galvizo.ui.ystock;

import android.view.View;

class SocketToggleClickListener implements View.OnClickListener
{
	final C_YStockGrid	owner;
	
	SocketToggleClickListener(C_YStockGrid owner)
	{
		super();
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view)
	{
		if (owner.hasChildGrid())
		{
			owner.childGrid.resetToPortrait();
			owner.pendingRefresh = true;
		}
		else
		{
			owner.resetToPortrait();
		}
	}
}
