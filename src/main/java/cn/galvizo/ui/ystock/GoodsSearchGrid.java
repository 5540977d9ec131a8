/*
 * Grid whose loads only refresh the owner's saved goods row. It replaces the row with one built
 * from the first loaded goods whose id matches the row's goodsId. It does nothing when the load is
 * null, no row is saved or nothing matches.
 */
package cn.galvizo.ui.ystock;

import android.content.Context;

import cn.galvizo.data.CGoods;
import cn.galvizo.ui.CBlockGrid;

class GoodsSearchGrid extends CBlockGrid
{
	final C_YStockGrid	owner;
	
	GoodsSearchGrid(C_YStockGrid owner, Context context)
	{
		super(context);
		this.owner = owner;
		mShowProgress = false;
	}
	
	@Override
	public boolean loadFromCache()
	{
		return false;
	}
	
	@Override
	public void onGoodsLoaded(CGoods[] goodss)
	{
		if (goodss == null || owner.ownGoodsItem == null)
			return;
		int goodsId = owner.ownGoodsItem.getIntExtra("goodsId");
		for (int i = 0; i < goodss.length; i++)
		{
			if (goodsId == goodss[i].m_nGoodsID)
			{
				owner.ownGoodsItem = owner.buildRow(goodss[i]);
				return;
			}
		}
	}
}
