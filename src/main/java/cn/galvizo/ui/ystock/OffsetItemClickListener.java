/*
 * Opens the goods for a captured position, minus the open category's index plus one: with
 * categoryIndex 2, position 6 opens index 3.
 */
package cn.galvizo.ui.ystock;

import android.view.View;

class OffsetItemClickListener implements View.OnClickListener
{
	final C_YStockGrid.ListAdapter	owner;
	private final int		position;
	
	OffsetItemClickListener(C_YStockGrid.ListAdapter owner, int position)
	{
		super();
		this.owner = owner;
		this.position = position;
	}
	
	@Override
	public void onClick(View view)
	{
		owner.owner.openGoodsAt(position - owner.owner.categoryIndex - 1);
	}
}
