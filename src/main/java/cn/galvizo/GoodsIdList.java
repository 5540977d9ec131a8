/*
 * Builds a comma-separated string of recent goods IDs, loading the list first when it is null or
 * empty; e.g. IDs 600 and 601 give "600,601", and no goods give an empty string.
 */
package cn.galvizo;

import android.content.Context;

import cn.galvizo.data.CGoodsName;

import java.util.Vector;

public class GoodsIdList
{
	public static final int MAX_GOODS_COUNT = 20;

	public static String joinGoodsIds(Context context)
	{
		if (null == AppGlobal.recentGoodsList || AppGlobal.recentGoodsList.isEmpty())
		{
			AppGlobal.loadRecentGoods( context );//加载最近商品
		}
		Vector<CGoodsName> list = AppGlobal.recentGoodsList;
		StringBuffer buff = new StringBuffer("");
		String result = "";

		if (null == list || 0 == list.size())
		{
			return result;
		}

		for ( CGoodsName g: list)
		{
			buff.append(g.m_nGoodsID);
			buff.append(",");
		}
		result = buff.substring(0,buff.lastIndexOf(","));
		
		return result;
	}
}
