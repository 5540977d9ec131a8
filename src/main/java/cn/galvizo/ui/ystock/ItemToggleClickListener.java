/*
 * Toggles a group heading in the owner's group tabs. Clicking the open group closes it. Clicking
 * another stops the owner's socket, selects that group and loads its stocks, rolling the selection
 * back if loading fails. On success it resets horizontal scrolling, records the group name and
 * requests data with needScrollToPosition set.
 */
package cn.galvizo.ui.ystock;

import android.view.View;

import cn.galvizo.Logger;

class ItemToggleClickListener implements View.OnClickListener
{
	final C_YStockGrid.TabAdapter	owner;
	private final int		position;
	private final String	name;
	
	ItemToggleClickListener(C_YStockGrid.TabAdapter owner, int position, String name)
	{
		super();
		this.owner = owner;
		this.position = position;
		this.name = name;
	}
	
	@Override
	public void onClick(View view)
	{
		if (owner.owner.myHgIndex == position)
		{
			owner.owner.myHgIndex = -1;
			owner.groupName = "";
			owner.selectedGroup = null;
			owner.owner.StopSocket();
			owner.notifyDataSetChanged();
			return;
		}
		owner.owner.StopSocket();
		owner.owner.myHgIndex = position;
		owner.selectedGroup = owner.groups.get(position);
		owner.groupName = owner.selectedGroup.getName();
		if (!owner.owner.loadGroupStocks(owner.selectedGroup))
		{
			owner.owner.myHgIndex = -1;
			owner.groupName = "";
			owner.selectedGroup = null;
			owner.notifyDataSetChanged();
			return;
		}
		owner.owner.scrollX = 0;
		// mStrGroup takes the name given at construction, not selectedGroup.getName().
		owner.owner.mStrGroup = name;
		if (owner.owner.topScrollView != null)
			owner.owner.topScrollView.scrollTo(owner.owner.scrollX, owner.owner.topScrollView.getScrollY());
		owner.owner.needScrollToPosition = true;
		owner.owner.RequestData();
		Logger.print("yc=hq-myhg --- click " + owner.owner.mStrGroup + " - 取行情... ");
	}
}
