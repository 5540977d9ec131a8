/*
 * Packs the visible start and end into a what-0 message for the owner's handler, which aligns rows
 * and toggles the subtitle.
 */
package cn.galvizo.ui.ystock;

import android.os.Message;

import cn.galvizo.ctrl.VRefreshListView;

class ScrollChangeListener implements VRefreshListView.OnScrollPositionListener
{
	final C_YStockGrid	owner;
	
	ScrollChangeListener(C_YStockGrid owner)
	{
		super();
		this.owner = owner;
	}
	
	@Override
	public void onScrollPosition(int start, int end)
	{
		Message msg = new Message();
		msg.what = 0;
		msg.arg1 = start;
		msg.arg2 = end;
		owner.handler.sendMessage(msg);
	}
}
