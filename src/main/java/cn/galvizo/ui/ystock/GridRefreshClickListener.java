/*
 * Despite holding the owning grid, a click only calls goBack on the shared app context.
 */
package cn.galvizo.ui.ystock;

import android.view.View;

import cn.galvizo.AppContext;

class GridRefreshClickListener implements View.OnClickListener
{
	final C_YStockGrid	owner;
	
	GridRefreshClickListener(C_YStockGrid owner)
	{
		super();
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view)
	{
		AppContext.instance.goBack();
	}
}
