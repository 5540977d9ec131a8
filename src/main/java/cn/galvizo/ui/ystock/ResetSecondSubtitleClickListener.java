/*
 * Closes the open group by setting myHgIndex to -1 and refreshing the group adapter, which the
 * handler then treats as nothing open.
 */
package cn.galvizo.ui.ystock;

import android.view.View;

class ResetSecondSubtitleClickListener implements View.OnClickListener
{
	final GridMessageHandler	owner;
	
	ResetSecondSubtitleClickListener(GridMessageHandler owner)
	{
		super();
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view)
	{
		owner.owner.myHgIndex = -1;
		owner.owner.myHgAdapter.notifyDataSetChanged();
	}
}
