/*
 * Carries an intraday minute-chart response: a CGoods snapshot, a vector of minute points of type
 * T, and flags for fetching the previous close, refreshing and splitting, plus day high and low
 * fields. The goods and the minute vector are copied both when set and when read, but only
 * shallowly: the copies share the minute elements and the goods' volume, amount and info objects.
 */
package cn.galvizo.network.response;

import cn.galvizo.data.CGoods;

import java.util.Vector;

/**
 * 分时图
 */
public class YMPicCurResponse<T> extends YMResponseBase{
	private static final long serialVersionUID = 5714685252972780532L;
	
    private byte			m_bStrong;
    private CGoods			m_goods;
    private Vector<T> 		m_vMinute;
    private byte			m_bWantClose;   //是否获取昨日收盘    
    private byte			m_bFresh;
    private boolean         m_bSplit;
    private int             m_nHight;      //当日最高价
    private int             m_nLow;        //当日最低价

	// --------------------------------------------------------------------------------------------------
	// 数据封装初始化
	public YMPicCurResponse() 
	{
		m_goods = new CGoods();
		m_vMinute = new Vector<T>();
		// The default asks for the previous close (1); the full constructor never sets m_bStrong,
		// m_nHight or m_nLow, so there they stay 0.
		m_bWantClose = 1;
		m_bFresh = 0;
		m_bSplit = false;
		m_nHight = 0;
		m_nLow = 0;
	}
	public YMPicCurResponse(CGoods Goods, Vector<T> Minute, byte bWantClose, byte bFresh, boolean bSplit)
    {
    	this.setGoods(Goods);
    	this.setMinuteData(Minute);
    	this.setWantClose(bWantClose);
    	this.setSplit(bSplit);
    	this.setFresh(bFresh);
    }
    
    public byte getStrong() {
		return m_bStrong;
	}

	public void setStrong(byte mStrong) {
		this.m_bStrong = mStrong;
	}

	public boolean getSplit() {
		return m_bSplit;
	}

	public void setSplit(boolean mSplit) {
		this.m_bSplit = mSplit;
	}
	
	public byte getWantClose() {
		return m_bWantClose;
	}

	public void setWantClose(byte mWantClose) {
		this.m_bWantClose = mWantClose;
	}
	public byte getFresh() {
		return m_bFresh;
	}

	public void setFresh(byte mFresh) {
		this.m_bFresh = mFresh;
	}
	
	public CGoods getGoods()
	{
		// Only ID, name, volume, amount, amount diff, high, low, close, price, info and the
		// suspension fields are copied; any other CGoods field is whatever the two-argument
		// constructor gives. Volume and amount are assigned by reference, so the copy shares them.
		CGoods goods = new CGoods(m_goods.m_nGoodsID,m_goods.m_strName);
		goods.m_xVolume = m_goods.m_xVolume;
		goods.m_xAmount = m_goods.m_xAmount;
		goods.m_lAmtDiff = m_goods.m_lAmtDiff;
		goods.m_nHigh = m_goods.m_nHigh;
		goods.m_nLow = m_goods.m_nLow;

		goods.m_nClose = m_goods.m_nClose;
		goods.m_nPrice = m_goods.m_nPrice;
		goods.m_rInfo = m_goods.m_rInfo;
		goods.mIsTingPai = m_goods.mIsTingPai;
		goods.mTingPaiInfo = m_goods.mTingPaiInfo;
		
		return (goods);
	}
	
	public void setGoods(CGoods goods)
	{
		// A null argument resets to a fresh empty CGoods instead of keeping the old one, so
		// m_goods is never null after this call.
		if (goods != null)
		{
			m_goods = new CGoods(goods.m_nGoodsID,goods.m_strName);
            m_goods.m_xVolume = goods.m_xVolume;
            m_goods.m_xAmount = goods.m_xAmount;
            m_goods.m_lAmtDiff = goods.m_lAmtDiff;
            m_goods.m_nHigh = goods.m_nHigh;
    		m_goods.m_nLow = goods.m_nLow;

			m_goods.m_nClose = goods.m_nClose;
			m_goods.m_nPrice = goods.m_nPrice;
			m_goods.m_rInfo = goods.m_rInfo;
			m_goods.mIsTingPai = goods.mIsTingPai;
			m_goods.mTingPaiInfo = goods.mTingPaiInfo;
		}
		else
		{
			m_goods = new CGoods();
		}
	}
	
	public Vector<T> getMinuteData()
	{
		Vector<T> minuteData = new Vector<T>();
		// A null vector yields an empty copy; the result is a new Vector holding the same element
		// references.
		int nCount = (m_vMinute == null ? 0 : m_vMinute.size());
		int i = 0;
		for (i = 0; i < nCount; i++)
		{
			minuteData.addElement(m_vMinute.elementAt(i));
		}
		return (minuteData);
	}
	
	public void setMinuteData(Vector<T> minuteData)
	{
		int nCount = (minuteData == null ? 0 : minuteData.size());
		int i = 0;

		// A new Vector is built on every call, so later changes to the caller's vector don't
		// affect the stored minute data; null input leaves it empty.
		m_vMinute = new Vector<T>();
		for (i = 0; i < nCount; i++)
		{
			m_vMinute.addElement(minuteData.elementAt(i));
		}
	}
}
