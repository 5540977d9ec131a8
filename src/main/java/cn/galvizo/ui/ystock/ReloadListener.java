/*
 * On load-more, it resets the owner's orientation to portrait, clears the global launched flag,
 * then loads the next page.
 */
package cn.galvizo.ui.ystock;

import cn.galvizo.AppGlobal;
import cn.galvizo.ctrl.VRefreshListView;

class ReloadListener implements VRefreshListView.OnLoadMoreListener
{
	final C_YStockGrid	owner;
	
	ReloadListener(C_YStockGrid owner)
	{
		super();
		this.owner = owner;
	}
	
	@Override
	public void onLoadMore()
	{
		owner.orientationStateResetToPort();
		AppGlobal.isLaunched = false;
		owner.nextPageLoad();
	}
}
