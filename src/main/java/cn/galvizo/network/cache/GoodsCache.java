/*
 * File cache of CGoods objects under the goods folder, keyed by the decimal goods id. Saving
 * merges into any cached copy through universalParamCover and rewrites it; otherwise it stores the
 * new object as it is.
 */
package cn.galvizo.network.cache;

import android.content.Context;

import cn.galvizo.data.CGoods;
import cn.galvizo.main.CStock;
import cn.galvizo.network.codec.ObjectSerializer;

public class GoodsCache extends FileCache 
{
	/**
	 * Built when the class loads, so CStock.instance must already exist by the first use of
	 * GoodsCache.
	 */
	private static final GoodsCache instance = new GoodsCache(CStock.instance,"goods");
	public static GoodsCache getInstance() 
	{
		return instance;
	}
	private GoodsCache(Context context,String dir)
	{
		super(context, dir);
	}
	
	public void saveGoods(CGoods [] goods)
	{
		// Array elements must be non-null, and a null array is ignored.
		if (goods != null)
		{
			for (CGoods good2 : goods)
			{
				CGoods good = (CGoods)this.get(""+good2.m_nGoodsID,ObjectSerializer.getInstance());
				if(good != null)
				{
					good.universalParamCover(good2);
					this.put(""+good2.m_nGoodsID, good, ObjectSerializer.getInstance());
				}
				else
					this.put(""+good2.m_nGoodsID, good2, ObjectSerializer.getInstance());
			}
		}
	}
	
	public void saveGoods(CGoods good2)
	{
		if (good2 != null)
		{
			CGoods good = (CGoods)this.get(""+good2.m_nGoodsID,ObjectSerializer.getInstance());
			if(good != null)
			{
				good.universalParamCover(good2);
				this.put(""+good2.m_nGoodsID, good, ObjectSerializer.getInstance());
			}
			else
				this.put(""+good2.m_nGoodsID, good2, ObjectSerializer.getInstance());
		}
	}
}
