/*
 * Sorts by the clicked column. With a child grid, it flips the sort id's sign when the column is
 * already the sort key, applies the sort to the child, requests data and rebuilds both header
 * rows. Otherwise the owner sets the sort by index and requests data.
 */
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
		if (owner.hasChildGrid())
		{
			owner.sortColumn = owner.childGrid.getSortId();
			// Example: column id 7 sorted as 7 becomes -7, -7 becomes 7, and any other sort
			// becomes 7.
			if (owner.sortColumn == owner.mColumnIds[position])
				owner.sortColumn = (short) -owner.mColumnIds[position];
			else if (owner.sortColumn == -owner.mColumnIds[position])
				owner.sortColumn = owner.mColumnIds[position];
			else
				owner.sortColumn = owner.mColumnIds[position];
			
			owner.childGrid.setSortId(owner.sortColumn);
			owner.childGrid.RequestData();
			
			owner.buildHeaderRow(owner.headerSubtitle, owner.sortColumn);
			owner.buildHeaderRow(owner.topSubtitle,owner.sortColumn);
		}
		else
		{
			owner.setSortByIndex(position);
			owner.RequestData();
		}
	}
}
