/*
 * Calls updateRefreshState on the owning pager when run.
 */
package cn.galvizo.ui.ystock;

class PagerRefreshRunnable implements Runnable
{
	final C_YStockPager	owner;
	
	PagerRefreshRunnable(C_YStockPager owner)
	{
		super();
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		owner.updateRefreshState();
	}
}
