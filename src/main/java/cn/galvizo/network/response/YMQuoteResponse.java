/*
 * Carries a real-time quote for one goods item along with its sequence number and its index and
 * treasury-futures flags. setGoods stores a copy built with InitGoods, and getGoods returns a
 * clone, falling back to InitGoods if cloning throws. getGoodsFromPool prefers the GoodsCache
 * entry for the same goods ID. InitGoods gives volumes, amounts and the per-level volumes new
 * LongValue objects, while other reference fields are shared.
 */
package cn.galvizo.network.response;

import cn.galvizo.bitstream.LongValue;
import cn.galvizo.data.CGoods;
import cn.galvizo.network.cache.GoodsCache;
import cn.galvizo.network.codec.ObjectSerializer;

/**
 * 报价
 */
public class YMQuoteResponse extends YMResponseBase{
	private CGoods m_goods = new CGoods();			//股票信息
    private int m_nStart;           //序号
    private boolean m_bIndex;       //股票是否是指数
    private boolean m_bIndexData;
    private boolean	m_bGZQH;		//是否是国债期货
    private boolean	m_bGZQHData;
   
    //----------------------------------------------------------------------------------------------------
    // 数据封装初始化
    public YMQuoteResponse()
    {
    	m_goods = new CGoods();
    	m_nStart = 0;
    	m_bIndex = false;
    	m_bIndexData = false;
    	m_bGZQH = false;
    	m_bGZQHData = false;
    }
    public YMQuoteResponse(CGoods goods, int nStart, boolean bIndex, boolean bIndexData, boolean bGZHQ, boolean bGZHQDate)
    {
    	this.setGoods(goods);
    	this.setStart(nStart);
    	this.setIndex(bIndex);
    	this.setIndexData(bIndexData);
    	this.setGZQH(bGZHQ);
    	this.setGZQHData(bGZHQDate);
    }
    
    public CGoods getGoods()
	{
    	CGoods goods;
    	
    	try {
    		// If clone throws CloneNotSupportedException, the trace is printed and a copy is built
    		// from the ID and name, then filled by InitGoods.
    		goods = m_goods.clone();
    	}catch (CloneNotSupportedException e){
    		e.printStackTrace();

    		goods = new CGoods(m_goods.m_nGoodsID,m_goods.m_strName);
        	InitGoods(goods, m_goods);
    	}
    	
    	return (goods);
	}
    
    public CGoods getGoodsFromPool() {
        CGoods goods;
		GoodsCache cache = GoodsCache.getInstance();

    	try {
			// The cache key is the goods ID as a decimal string; a cache hit is returned as the
			// cache gives it, and only a miss falls back to cloning m_goods.
			goods = (CGoods) cache.get("" + m_goods.m_nGoodsID, ObjectSerializer.getInstance());
			if (goods == null)
				goods = m_goods.clone();
    	} catch (CloneNotSupportedException e) {
    		e.printStackTrace();

    		goods = new CGoods(m_goods.m_nGoodsID,m_goods.m_strName);
        	InitGoods(goods, m_goods);
    	}
    	
    	return (goods);
	}

	public void setGoods(CGoods goods)
	{
		// A null argument leaves the current m_goods in place; since the field starts as a new
		// CGoods, it is never null.
		if (goods != null)
		{
			m_goods = new CGoods(goods.m_nGoodsID,goods.m_strName);
			InitGoods(m_goods,goods);
		}
 	}
	
	public void InitGoods(CGoods goodsDst, CGoods goodsSrc)
	{
		// If either side is null this does nothing. The source's m_xVolume, m_xAmount, m_xNeiPan
		// and m_xCurVol must be non-null, because getValue is called on each.
		if (goodsDst == null || goodsSrc == null)
			return;

		goodsDst.m_strName = goodsSrc.m_strName;
		
		goodsDst.m_nClose = goodsSrc.m_nClose;
		goodsDst.m_xLTG = goodsSrc.m_xLTG;
		
		goodsDst.m_xAveVol5 = goodsSrc.m_xAveVol5;
		goodsDst.m_xSumVol4 = goodsSrc.m_xSumVol4;
		goodsDst.m_nCountStatic = goodsSrc.m_nCountStatic;
		
		goodsDst.m_nPriceZT = goodsSrc.m_nPriceZT;
		goodsDst.m_nPriceDT = goodsSrc.m_nPriceDT;
		goodsDst.m_dwPreSettlement = goodsSrc.m_dwPreSettlement;
		goodsDst.m_dwSettlement = goodsSrc.m_dwSettlement;
		goodsDst.m_lPreOpenInterest = goodsSrc.m_lPreOpenInterest;
		goodsDst.m_nPriceDivide = goodsSrc.m_nPriceDivide;
		
		goodsDst.m_nTime = goodsSrc.m_nTime;
		goodsDst.m_nOpen = goodsSrc.m_nOpen;
		goodsDst.m_nHigh = goodsSrc.m_nHigh;
		goodsDst.m_nLow = goodsSrc.m_nLow;
		goodsDst.m_nPrice = goodsSrc.m_nPrice;
		// Fresh LongValue objects keep the copy's volume and amount from changing when the
		// source's values are later set in place.
		goodsDst.m_xVolume = new LongValue();
		goodsDst.m_xVolume.setValue(goodsSrc.m_xVolume.getValue());
		goodsDst.m_xAmount = new LongValue();
		goodsDst.m_xAmount.setValue(goodsSrc.m_xAmount.getValue());
		
		goodsDst.m_nRiseNum = goodsSrc.m_nRiseNum;
		goodsDst.m_nEqualNum = goodsSrc.m_nEqualNum;
		goodsDst.m_nFallNum = goodsSrc.m_nFallNum;
		
		// m_pnMMP is assigned by reference, so both objects share one array and see each other's
		// edits to it.
		goodsDst.m_pnMMP = goodsSrc.m_pnMMP;
		goodsDst.m_nSYL = goodsSrc.m_nSYL;
		goodsDst.m_nSJLT = goodsSrc.m_nSJLT;
		
		// Writes into goodsDst.m_pxMMPVol, which must already exist and be at least as long as the
		// source's. Each slot gets a new LongValue, left at its initial value where the source
		// slot is null; e.g. a source of length 10 fills indexes 0 through 9.
		int nCount = (goodsSrc.m_pxMMPVol == null ? 0 : goodsSrc.m_pxMMPVol.length);
		int i = 0;
		for (i = 0; i < nCount; i++)
		{
			goodsDst.m_pxMMPVol[i] = new LongValue();
			if (goodsSrc.m_pxMMPVol[i] != null)
			{
				goodsDst.m_pxMMPVol[i].setValue(goodsSrc.m_pxMMPVol[i].getValue());
			}
		}
		
		goodsDst.m_bNumBuy = goodsSrc.m_bNumBuy;
		goodsDst.m_bNumSell = goodsSrc.m_bNumSell; 
		goodsDst.m_xNeiPan = new LongValue();
		goodsDst.m_xNeiPan.setValue(goodsSrc.m_xNeiPan.getValue());

		goodsDst.m_xCurVol = new LongValue();
		goodsDst.m_xCurVol.setValue(goodsSrc.m_xCurVol.getValue());
		goodsDst.m_bCurVol = goodsSrc.m_bCurVol;
		goodsDst.m_lCurOI = goodsSrc.m_lCurOI;
		goodsDst.m_lTodayOI = goodsSrc.m_lTodayOI;
		
		goodsDst.m_lOpenInterest = goodsSrc.m_lOpenInterest;
		goodsDst.m_lJiChaPer = goodsSrc.m_lJiChaPer;
		goodsDst.m_lJiCha = goodsSrc.m_lJiCha;
		goodsDst.m_nCountDynamic = goodsSrc.m_nCountDynamic;
		
		//停牌
		goodsDst.mIsTingPai = goodsSrc.mIsTingPai;
		//停牌原因
		goodsDst.mTingPaiInfo = goodsSrc.mTingPaiInfo;
	}

    public int getStart()
    {
        return (m_nStart);
    }

    public void setStart(int nStart)
    {
        m_nStart = nStart;
    }

    public boolean isIndex()
    {
        return (m_bIndex);
    }

    public void setIndex(boolean bIndex)
    {
        m_bIndex = bIndex;
    }

    public boolean isIndexData()
    {
        return (m_bIndexData);
    }

    public void setIndexData(boolean bIndexData)
    {
        m_bIndexData = bIndexData;
    }

    public boolean isGZQH()
    {
    	return (m_bGZQH);
    }

    public void setGZQH(boolean bGZQH)
    {
        m_bGZQH = bGZQH;
    }

    public boolean isGZQHData()
    {
    	return (m_bGZQHData);
    }

    public void setGZQHData(boolean bGZQHData)
    {
        m_bGZQHData = bGZQHData;
    }
}
