package cn.galvizo.ui.ystock;

import android.view.View;

class CellClickListener implements View.OnClickListener
{
	final C_YStockGrid.StockAdapter	owner;
	private final int		position;
	
	CellClickListener(C_YStockGrid.StockAdapter owner, int position)
	{
		super();
		this.owner = owner;
		this.position = position;
	}
	
	@Override
	public void onClick(View view)
	{
		// Forwards the raw position, with no header or expanded offset applied.
		owner.owner.createPageClickListener(position);
	}
}
