/*
 * Toggles a category heading by keyword: clicking the open category closes it, and clicking any
 * other opens it, resets horizontal scrolling, zeroes the value time and requests data.
 */
package cn.galvizo.ui.ystock;

import android.view.View;

class SubtitleClickListener implements View.OnClickListener
{
	final C_YStockGrid.ListAdapter	owner;
	private final String			keyword;
	
	SubtitleClickListener(C_YStockGrid.ListAdapter owner, String keyword)
	{
		super();
		this.owner = owner;
		this.keyword = keyword;
	}
	
	@Override
	public void onClick(View view)
	{
		// indexOf gives -1 for a keyword missing from groupNames; with no category open, that
		// matches and only refreshes the adapter.
		int index = owner.groupNames.indexOf(keyword);
		if (owner.owner.categoryIndex == index)
		{
			owner.owner.categoryIndex = -1;
			owner.notifyDataSetChanged();
		}
		else
		{
			owner.owner.scrollX = 0;
			
			owner.owner.categoryIndex = index;

			owner.owner.mStrGroup = keyword;
			if (owner.owner.topScrollView != null)
				owner.owner.topScrollView.scrollTo(owner.owner.scrollX, owner.owner.topScrollView.getScrollY());

			owner.owner.mValueTime = 0;
			owner.owner.needScrollToPosition = true;
			owner.owner.RequestData();
		}
	}
}
