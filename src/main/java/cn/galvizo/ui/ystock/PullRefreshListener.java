/*
 * Sends a pull-to-refresh to the child grid when the owner shows one, otherwise to the owner's own
 * refreshPage.
 */
package cn.galvizo.ui.ystock;

import cn.galvizo.ctrl.VRefreshListView;

class PullRefreshListener implements VRefreshListView.OnRefreshListener
{
	final C_YStockGrid	owner;
	
	PullRefreshListener(C_YStockGrid owner)
	{
		super();
		this.owner = owner;
	}
	
	@Override
	public void onRefresh()
	{
		if (owner.hasChildGrid())
			owner.childGrid.refreshPage();
		else
			owner.refreshPage();
	}
}
