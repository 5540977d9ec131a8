/*
 * Closes the open category by setting categoryIndex to -1 and refreshing the category adapter,
 * which the handler then treats as nothing open.
 */
package cn.galvizo.ui.ystock;

import android.view.View;

class ResetFirstSubtitleClickListener implements View.OnClickListener
{
	final GridMessageHandler	owner;
	
	ResetFirstSubtitleClickListener(GridMessageHandler owner)
	{
		super();
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view)
	{
		owner.owner.categoryIndex = -1;
		owner.owner.categoryAdapter.notifyDataSetChanged();
	}
}
