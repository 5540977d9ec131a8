/*
 * Moves the owner's page window forward for the selected group and requests data, wrapping to the
 * start after the last page.
 */
package cn.galvizo.ui.ystock;

import android.view.View;

import cn.galvizo.AppGlobal;
import cn.galvizo.Logger;

class NextPageClickListener implements View.OnClickListener
{
	final C_YStockGrid.TabAdapter	owner;
	
	NextPageClickListener(C_YStockGrid.TabAdapter owner)
	{
		super();
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view)
	{
		// 判断是否为最後一页
		owner.owner.orientationStateResetToPort();
		AppGlobal.isLaunched = false;
		
		// Example: with 10 lines per page, 1 page and a total of 25, offset 0 goes to 10, 10 goes
		// to 20 and is clamped to 15, and 15 wraps to 0.
		if (owner.owner.mOffset + owner.owner.mPages * C_YStockGrid.m_nLinesPerPage < owner.owner.mTotal)
		{
			owner.owner.mOffset += owner.owner.mPages * C_YStockGrid.m_nLinesPerPage;
			if (owner.owner.mOffset + owner.owner.mPages * C_YStockGrid.m_nLinesPerPage > owner.owner.mTotal)
			{
				//防止最後一页条数不足
				owner.owner.mOffset = owner.owner.mTotal - owner.owner.mPages * C_YStockGrid.m_nLinesPerPage;
			}
		}
		else
		{
			owner.owner.mOffset = 0;
		}
		
		Logger.print("yc=hq-myhg --- next page - m_nOffset: " + owner.owner.mOffset);
		owner.owner.setContentReady(true);
		// Data is requested only when loadGroupStocks accepts the selected group.
		if (owner.owner.loadGroupStocks(owner.selectedGroup))
		{
			Logger.print("yc=hq-myhg --- next page - request data ...");
			owner.owner.RequestData();
		}
	}
}
