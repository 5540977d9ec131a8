/*
 * Adds or removes the pager's goods through OperateZXG, choosing by whether its id is already in
 * the global recent goods list.
 */
package cn.galvizo.ui.ystock;

import android.view.View;
import android.widget.TextView;

import cn.galvizo.AppGlobal;

class ZxgToggleClickListener implements View.OnClickListener
{
	final C_YStockPager	owner;
	private final TextView			view;
	
	ZxgToggleClickListener(C_YStockPager owner, TextView view)
	{
		super();
		this.owner = owner;
		this.view = view;
	}
	
	@Override
	public void onClick(View v)
	{
		// If the id is present, it passes operation 2 with ZxgDeleteCallback; if absent, operation
		// 1 with ZxgAddCallback. Both callbacks get the text view.
		boolean existed = AppGlobal.indexOfGoodsId(AppGlobal.recentGoodsList, owner.m_goods.m_nGoodsID) >= 0;
		if (existed)
		{
			ZxgDeleteCallback action = new ZxgDeleteCallback(this, view);
			owner.OperateZXG(owner.m_goods.m_nGoodsID, owner.m_goods.m_strName, (short) 2, action);
		}
		else
		{
			ZxgAddCallback action = new ZxgAddCallback(this, view);
			owner.OperateZXG(owner.m_goods.m_nGoodsID, owner.m_goods.m_strName, (short) 1, action);
		}
	}
}
