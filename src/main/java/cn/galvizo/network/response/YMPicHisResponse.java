/*
 * Carries a historical K-line response: a CGoods snapshot, a vector of day entries of type T, the
 * K-line, data and indicator types, and the first-step MA, volume and indicator arrays together
 * with the dates they cover. The three arrays are copied through getDataSource on every set and
 * get, and the day vector is rebuilt by loops in its accessors. Callers therefore work on their
 * own containers, though day entries are shared. The goods copy keeps only the ID, name, volume,
 * amount, close and info.
 */
package cn.galvizo.network.response;

import cn.galvizo.data.CGoods;

import java.util.Vector;

/**
 * 历史K线
 */
public class YMPicHisResponse<T> extends YMResponseBase{
	private CGoods		m_goods;
	private Vector<T> 	m_vDay;
	private int         m_nKlineType;       //自定义K线类型
	private byte		m_nDataType;		//数据类型
	private byte		m_nIndType;			//技术指标类型
	private int			m_BSIndTime;		//买卖提示，时间
	private int[]		m_pnFirstMA;		//第一步可使用的MA数据
	private int[]		m_pnFirstVolumeInd;	//第一步可使用的VOL指标数据
	private int[]		m_pnFirstInd;		//第一步可使用的MA/MACD指标数据
	private byte		m_bWantClose = 1;	//是否获取昨日收盘
	private byte		m_bFresh;
    private boolean		m_bOutOfTest;
    private boolean		m_bLevel2;
    private int			m_nDateFirstInd;	//第一个可用数据的日期
    private int         m_nDateLastInd;     //最后一个可用数据的日期
    
    //----------------------------------------------------------------------------------------------------
    // 数据封装初始化
    public YMPicHisResponse() 
    {
    	m_goods = new CGoods();
        m_vDay = new Vector<T>();
    	m_nKlineType = 0;
    	m_nDataType = 0;			
    	m_nIndType = 0;			
    	m_BSIndTime = 0;	
        m_pnFirstMA = null;		
        m_pnFirstVolumeInd = null;		
        // The default leaves the three arrays null, but their getters turn null into a zero-length
        // array, so readers never get null.
        m_pnFirstInd = null;		
    	m_bWantClose = 1;
    	m_bFresh = 0;
        m_bOutOfTest = false;
        m_bLevel2 = false;
    	m_nDateFirstInd = 0;
        m_nDateLastInd = 0;
    }
    /**
     * Sets only the goods, days and four type/time values; the flags, dates and arrays keep their
     * field defaults, including m_bWantClose = 1 from its initializer.
     */
    public YMPicHisResponse(CGoods Goods, Vector<T> Day, 
                          int nKlineType, byte nDataType, byte nIndType, int BSIndTime)
    {
    	this.setGoods(Goods);
    	this.setDayData(Day);
    	this.m_nKlineType = nKlineType;
    	this.setDataType(nDataType);			
    	this.setIndType(nIndType);			
    	this.setBSIndTime(BSIndTime);
    }
    
    public boolean isOutOfTest() {
		return m_bOutOfTest;
	}

	public void setOutOfTest(boolean mOutOfTest) {
		this.m_bOutOfTest = mOutOfTest;
	}
	
	public boolean isLevel2() {
		return m_bLevel2;
	}

	public void setLevel2(boolean mLevel) {
		this.m_bLevel2 = mLevel;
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

	public int getDateFirstInd() {
		return m_nDateFirstInd;
	}

	public void setDateFirstInd(int mnDateFirstInd) {
		this.m_nDateFirstInd = mnDateFirstInd;
	}
	
	public int getDateLastInd() {
		return m_nDateLastInd;
	}

	public void setDateLastInd(int mnDateLastInd) {
		this.m_nDateLastInd = mnDateLastInd;
	}

	public int getBSIndTime() {
		return m_BSIndTime;
	}
	
	public void setBSIndTime(int bsIndTime) {
		this.m_BSIndTime = bsIndTime;
	}
	
	public int[] getpnFirstMA() {
		return getDataSource(m_pnFirstMA);
	}

	public void setpnFirstMA(int[] pnFirstMA) {
		this.m_pnFirstMA = getDataSource(pnFirstMA);
	}

	/**
	 * Copies element by element into a new array, and null gives length 0: e.g. null gives int[0],
	 * {5, 7} gives a new {5, 7}. Both getters and setters call it, so the stored array is never
	 * the same object a caller holds.
	 */
	private int[] getDataSource(int[]  source)
	{
		int length = (source == null ? 0 : source.length);
		int[] result = new int[length];
		int i = 0;
		for (i = 0; i < length; i++)
		{
			result[i] = source[i];
		}

		return result;
	}
	
	public int[] getpnFirstVolumeInd() {
		return getDataSource(m_pnFirstVolumeInd);
	}

	public void setpnFirstVolumeInd(int[] pnFirstVolumeInd) {
		this.m_pnFirstVolumeInd =  getDataSource(pnFirstVolumeInd);
	}
	
	public int[] getpnFirstInd() {
		return getDataSource(m_pnFirstInd);
	}

	public void setpnFirstInd(int[] pnFirstInd) {
		this.m_pnFirstInd = getDataSource(pnFirstInd);
	}

	public byte getDataType() {
		return m_nDataType;
	}
	
	public void setDataType(byte dataType) {
		this.m_nDataType = dataType;
	}	
	
	public byte getIndType() {
		return m_nIndType;
	}
	
	public void setIndType(byte indType) {
		this.m_nIndType = indType;
	}

	public int getKlineType() {
		return m_nKlineType;
	}
	
	public void setKlineType(int kLineType) {
		this.m_nKlineType = kLineType;
	}
	
	public CGoods getGoods()
	{
		// Copies the ID, name, volume, amount, close and info only, so high, low and price come
		// back at the constructor's values. Volume and amount references are shared with the
		// stored goods.
		CGoods goods = new CGoods(m_goods.m_nGoodsID,m_goods.m_strName);
		goods.m_xVolume = m_goods.m_xVolume;
		goods.m_xAmount = m_goods.m_xAmount;
		goods.m_nClose = m_goods.m_nClose;
		goods.m_rInfo = m_goods.m_rInfo;
		
		return (goods);
	}
	
	public void setGoods(CGoods goods)
	{
		if (goods != null)
		{
			m_goods = new CGoods(goods.m_nGoodsID,goods.m_strName);
            m_goods.m_xVolume = goods.m_xVolume;
            m_goods.m_xAmount = goods.m_xAmount;
			m_goods.m_nClose = goods.m_nClose;
			m_goods.m_rInfo = goods.m_rInfo;
		}
		else
		{
			m_goods = new CGoods();
		}
	}
	
	public Vector<T> getDayData()
	{
		// Returns a new Vector on each call, so adding or removing entries in the result doesn't
		// touch m_vDay; the entries themselves are shared.
		Vector<T> dayData = new Vector<T>();
		int nCount = (m_vDay == null ? 0 : m_vDay.size());
		
		int i = 0;
		for (i = 0; i < nCount; i++)
		{
			dayData.addElement(m_vDay.elementAt(i));
		}
		
		return (dayData);
	}
	
	public void setDayData(Vector<T> day)
	{
		int nCount = (day == null ? 0 : day.size());
        int i = 0;

		// The old vector is emptied and then replaced by a fresh one that is filled from day; a
		// null day leaves it empty.
		if (m_vDay != null) 
        {
            m_vDay.removeAllElements();
        }

        m_vDay = new Vector<T>();
		
		for (i = 0; i < nCount; i++)
		{
			m_vDay.addElement(day.elementAt(i));
		}
	}
}
