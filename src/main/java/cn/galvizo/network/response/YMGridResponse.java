/*
 * Holds one page of a group listing: the group's number and name, sort and type settings, paging
 * totals, the goods IDs and one CGoods per row. It is built either empty, with zero-length arrays
 * and an empty name, or from every value at once through the setters. getpLineFromPool overlays
 * each row with the CGoods held in GoodsCache under that row's goods ID, and falls back to the row
 * itself.
 */
package cn.galvizo.network.response;

import cn.galvizo.data.CGoods;
import cn.galvizo.network.cache.GoodsCache;
import cn.galvizo.network.codec.ObjectSerializer;

/**
 * 板块列表
 */
public class YMGridResponse extends YMResponseBase{
	private static final long serialVersionUID = 1876832469570685045L;
	int m_nOffset;
	
    short m_sGroup;				//内部股群
    String m_strGroup;
    int m_nValueTime;
    byte m_bType;
    short m_sSortID;
    
    int m_nPages;
    int m_nTotal;
    int[] m_pnGoodsID;
    int Line;
    CGoods[] m_pLine;

    //----------------------------------------------------------------------------------------------------
    // 数据封装初始化
    public YMGridResponse()
    {
    	m_nOffset = 0;
    	m_sGroup = (short)0;
    	m_strGroup = "";
    	m_nValueTime = 0;
    	m_bType = 0;
    	m_sSortID = 0;
    	
    	m_nPages = 0;
    	m_nTotal = 0;
    	// Zero-length arrays rather than null let callers read length without a null check;
    	// getpLineFromPool returns this empty array unchanged.
    	m_pnGoodsID = new int[0];
    	Line = 0;
    	m_pLine = new CGoods[0];
    }
    public YMGridResponse(CGoods[] pLine, int nLine, short sGroup, String strGroup, int[] pnGoodsID, int nOffset, int nValueTime, short sSortID, byte bType, int nPages, int nTotal)
    {
    	// Arrays are stored by reference, not copied, so the caller's later edits to pLine or
    	// pnGoodsID reach this object.
    	this.setpLine(pLine);
    	this.setGroup(sGroup);
    	this.setStrGroup(strGroup);
    	this.setOffset(nOffset);
    	this.setValueTime(nValueTime);		
    	this.setGoodsID(pnGoodsID);
    	this.setType(bType);
        this.setSortID(sSortID);
        this.setLine(nLine);
        this.setPages(nPages);
        this.setTotal(nTotal);
    }
    
    public int getTotal() {
		return m_nTotal;
	}
    
	/**
	 * Private, so the total can only be set through the full constructor.
	 */
	private void setTotal(int mTotal) {
		this.m_nTotal = mTotal;
	}
	
	public int getOffset() {
		return m_nOffset;
	}
	
	public void setOffset(int mOffset) {
		this.m_nOffset = mOffset;
	}
	
	public short getGroup() {
		return m_sGroup;
	}
	
	public void setGroup(short group) {
		this.m_sGroup = group;
	}
	
	public String getStrGroup() {
		return m_strGroup;
	}
	
	public void setStrGroup(String mStrGroup) {
		this.m_strGroup = mStrGroup;
	}
	
	public int getValueTime() {
		return m_nValueTime;
	}
	
	public void setValueTime(int mValueTime) {
		this.m_nValueTime = mValueTime;
	}
	
	public byte getType() {
		return m_bType;
	}
	
	public void setType(byte type) {
		this.m_bType = type;
	}
	
	public short getSortID() {
		return m_sSortID;
	}
	
	public void setSortID(short mSortID) {
		this.m_sSortID = mSortID;
	}
	
	public int getPages() {
		return m_nPages;
	}
	
	public void setPages(int mPages) {
		this.m_nPages = mPages;
	}
	
	public int[] getGoodsID() {
		return m_pnGoodsID;
	}
	
	public void setGoodsID(int[] pnGoodsID) {
		this.m_pnGoodsID = pnGoodsID;
	}
	
	public int getLine() {
		return Line;
	}
	
	public void setLine(int line) {
		Line = line;
	}
	
	public CGoods[] getpLine() {
		return m_pLine;
	}
	
	//用于分页列表，取缓存行的goods
	public CGoods[] getpLineFromPool() {
		// A null or empty m_pLine is returned as is; otherwise a new array of the same length is
		// filled.
		CGoods[] result = m_pLine;
		
		if (m_pLine != null && m_pLine.length > 0) {
			result = new CGoods[m_pLine.length]; 
			GoodsCache cache = GoodsCache.getInstance();
			// The loop stops at the first null row, so that slot and every later one stay null in
			// the result; e.g. rows [A, null, C] give [A', null, null].
			for (int i = 0; i < result.length && m_pLine[i] != null; i++) {
				// The cache key is the goods ID as a decimal string, e.g. 600 becomes "600"; when
				// get yields null the original row is used.
				CGoods item = (CGoods)cache.get("" + m_pLine[i].m_nGoodsID, ObjectSerializer.getInstance());
				if (item != null) 
					result[i] = item;
				else 
					result[i] = m_pLine[i];
			}
		}
		
		return result;
	}
	
	public void setpLine(CGoods[] pLine) {
		this.m_pLine = pLine;
	}
}
