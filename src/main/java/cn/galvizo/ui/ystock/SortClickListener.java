package cn.galvizo.ui.ystock;

import android.view.View;

class SortClickListener implements View.OnClickListener
{
	final C_YStockGrid	owner;
	private final int	position;
	
	SortClickListener(C_YStockGrid owner, int position)
	{
		super();
		this.owner = owner;
		this.position = position;
	}
	
	@Override
	public void onClick(View view)
	{
		// In a child grid, tapping the current column flips the sign of its sort id. Any other
		// state sets the positive id. Example: 5 → -5 → 5.
		if (owner.hasChildGrid())
		{
			owner.sortColumn = owner.childGrid.getSortId();
			if (owner.sortColumn == owner.sortIds[position])
				owner.sortColumn = (short) -owner.sortIds[position];
			else if (owner.sortColumn == -owner.sortIds[position])
				owner.sortColumn = owner.sortIds[position];
			else
				owner.sortColumn = owner.sortIds[position];
			
			owner.childGrid.setSortId(owner.sortColumn);
			owner.childGrid.RequestData();
			
			// Both the inline subtitle and the pinned subtitle show the new sort.
			owner.updateSubtitle(owner.headerSubtitle, owner.sortColumn);
			owner.updateSubtitle(owner.topSubtitle,owner.sortColumn);
		}
		else
		{
			owner.setSortByIndex(position);
			owner.RequestData();
		}
	}
}
