/*
 * Converts a list-view position into a data-row index before opening the goods; 2 is always
 * subtracted.
 */
package cn.galvizo.ui.ystock;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener
{
	final C_YStockGrid	owner;
	
	ItemClickListener(C_YStockGrid owner)
	{
		super();
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (owner.mGroupType == -41)
		{
			//! minus the top row in position
			owner.openGoodsAt(position - owner.categoryIndex - 1 - 2);
		}
		else if (owner.mGroupType == -12)
		{
			owner.openGoodsAt(position - owner.myHgIndex - 1 - 2);
		}
		else
		{
			owner.openGoodsAt(position - 2);
		}
	}
}
