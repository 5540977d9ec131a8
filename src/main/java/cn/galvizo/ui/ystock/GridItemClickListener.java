/*
 * Opens the goods at a captured position in the search-result list, passing the position to
 * openGoodsAt with no heading offset.
 */
package cn.galvizo.ui.ystock;

import android.view.View;

class GridItemClickListener implements View.OnClickListener
{
	final C_YStockGrid.SearchResultAdapter	owner;
	private final int		position;
	
	GridItemClickListener(C_YStockGrid.SearchResultAdapter owner, int position)
	{
		super();
		this.owner = owner;
		this.position = position;
	}
	
	@Override
	public void onClick(View view)
	{
		owner.owner.openGoodsAt(position);
	}
}
