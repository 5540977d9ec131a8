/*
 * Opens the goods at a list position captured when the listener was built, so each cell keeps the
 * row it was created for.
 */
package cn.galvizo.ui.ystock;

import android.view.View;

class CellClickListener implements View.OnClickListener
{
	final C_YStockGrid.GoodsAdapter	owner;
	private final int		position;
	
	CellClickListener(C_YStockGrid.GoodsAdapter owner, int position)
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
