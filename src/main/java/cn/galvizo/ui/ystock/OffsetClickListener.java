package cn.galvizo.ui.ystock;

import android.view.View;

class OffsetClickListener implements View.OnClickListener
{
	final C_YStockGrid.TabAdapter	owner;
	private final int		position;
	
	OffsetClickListener(C_YStockGrid.TabAdapter owner, int position)
	{
		super();
		this.owner = owner;
		this.position = position;
	}
	
	@Override
	public void onClick(View view)
	{
		// selectedIndex is the count of headings above the rows (TabAdapter.notifyDataSetChanged),
		// so the index counts data rows only.
		owner.owner.openGoodsAt(position - owner.selectedIndex);
	}
}
