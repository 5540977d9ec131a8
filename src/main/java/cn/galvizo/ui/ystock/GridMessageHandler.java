/*
 * Processes scroll messages posted by ScrollChangeListener, which carry the start and end indices
 * of the visible children. For what 0, it aligns each visible row's horizontal scroll view to the
 * owner's shared scrollX, then decides whether the pinned top subtitle shows. With group type -41
 * or -12, that depends on whether the list has scrolled past the open category or group heading,
 * and the shown subtitle gets the selected title and a click listener that closes it. Otherwise
 * the subtitle shows once the header subtitle reaches the top of the list.
 */
package cn.galvizo.ui.ystock;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.galvizo.ctrl.VHorizontalScrollView;
import cn.galvizo.eresearch.app.android.R;

class GridMessageHandler extends Handler
{
	final C_YStockGrid	owner;
	
	GridMessageHandler(C_YStockGrid owner)
	{
		super();
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 0:
				
				int start = msg.arg1;
				int end = msg.arg2;
				VHorizontalScrollView scrollLayout = null;
				for (int i = start; i < end; i++)
				{
					// getChildAt returns null for an index outside the visible children, hence the
					// null check.
					View view = owner.listView.getChildAt(i);
					if (view != null)
					{
						scrollLayout = (VHorizontalScrollView) view.findViewById(R.id.item_scrollview);
						if (scrollLayout != null)
							scrollLayout.scrollTo(owner.scrollX, scrollLayout.getScrollY());
					}
				}
				
				if (owner.mGroupType == -41 && owner.topSubtitle != null)
				{
					// Example: with categoryIndex 3, a start of 4 or less keeps the subtitle
					// hidden and a start of 5 shows it; -1 means no category is open.
					if (owner.categoryIndex == -1 || start <= owner.categoryIndex + 1)
					{
						owner.topSubtitle.setVisibility(View.GONE);
					}
					else
					{
						owner.topSubtitle.setVisibility(View.VISIBLE);
						TextView titleView = (TextView) owner.topSubtitle.findViewById(R.id.subtitle_first);
						if(owner.categoryAdapter!=null){
							titleView.setText(owner.categoryAdapter.getSelectedTitle());
						}
						titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.y_arrow_down, 0, 0, 0);
						titleView.setOnClickListener(new ResetFirstSubtitleClickListener(this));
					}
				}
				else if (owner.mGroupType == -12 && owner.topSubtitle != null)
				{
					if (owner.myHgIndex == -1 || start <= owner.myHgIndex + 1)
					{
						owner.topSubtitle.setVisibility(View.GONE);
					}
					else
					{
						owner.topSubtitle.setVisibility(View.VISIBLE);
						TextView titleView = (TextView) owner.topSubtitle.findViewById(R.id.subtitle_first);
						if(owner.myHgAdapter!=null){
							titleView.setText(owner.myHgAdapter.getSelectedTitle());
						}
						titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.y_arrow_down, 0, 0, 0);
						titleView.setOnClickListener(new ResetSecondSubtitleClickListener(this));
					}
				}
				else
				{
					int[] rootXY = new int[2];
					int[] headerXY = new int[2];
					owner.listView.getLocationInWindow(rootXY);
					owner.headerSubtitle.getLocationInWindow(headerXY);
					// A gap of zero or less means the header subtitle's top is at or above the
					// list's top, so the pinned copy takes its place.
					if (headerXY[1] - rootXY[1] <= 0)
					{
						owner.topSubtitle.setVisibility(View.VISIBLE);
					}
					else
					{
						owner.topSubtitle.setVisibility(View.GONE);
					}
				}
				break;
		}
		super.handleMessage(msg);
	}
}
