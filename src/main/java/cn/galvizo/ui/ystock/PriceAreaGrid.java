/*
 * Grid that feeds the owner's price areas and caches under a fixed key. Valid data goes through
 * onGoodsLoaded to updatePriceAreas; otherwise the current goods go to updatePriceItems. Both
 * paths keep the last goods in the owner's goodsList. Progress display is turned off.
 */
package cn.galvizo.ui.ystock;

import android.content.Context;

import cn.galvizo.data.CGoods;
import cn.galvizo.ui.CBlockGrid;

class PriceAreaGrid extends CBlockGrid
{
	final C_YStockGrid	owner;
	
	PriceAreaGrid(C_YStockGrid owner, Context context)
	{
		super(context);
		this.owner = owner;
		mShowProgress = false;
	}
	
	@Override
	protected void onDataLoaded(boolean isDataVal)
	{
		if (!isDataVal)
		{
			owner.updatePriceItems(mGoods, false);
			//保存最后一次数据
			owner.goodsList = mGoods;
		}
		else
		{
			onGoodsLoaded(mGoods);
		}
	}
	
	@Override
	public String getKey()
	{
		return "priceAreaDataGrid_Static_cache_key";
	}
	
	@Override
	public void onGoodsLoaded(CGoods[] goodss)
	{
		owner.updatePriceAreas(goodss);
		//保存最后一次数据
		owner.goodsList = goodss;
	}
	
	@Override
	public boolean loadFromCache()
	{
		boolean ret = super.loadFromCache();
		//从缓存读取后重置数据更新时间
		mValueTime = 0;
		return ret;
	}
}
