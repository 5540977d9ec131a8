/*
 * Holds one information item for a goods ID: type, offset, length, time, title and m_strCompress
 * text. All constructors chain into the seven-argument one. By default it cuts a trailing date
 * from the title through hideTitleTime and strips carriage returns from both texts. copy rebuilds
 * an item through that path, then restores both time fields.
 */
package cn.galvizo.data;

import java.io.Serializable;

public class CInfo implements Serializable{

	private static final long serialVersionUID = 1093593927804679104L;
	public int   m_nTime = 0;
	public String  m_strTitle = "";
	public String  m_strTime = "";
	public String  m_strCompress = "";
	public short  m_sType;
	public int   m_nGoodsID;
	public long  m_nOffset;
	public int   m_nLength;
	

	public CInfo(short type, int goodsID, long nOffset, int nLength, int time, String text, String text2)	{
		this(type, goodsID, nOffset, nLength, text, text2);
		// Set after delegation, because the seven-argument constructor resets m_nTime to 0.
		m_nTime = time;
	}

	public CInfo(short type, int goodsID, long nOffset, int nLength, String text, String text2){
		this(type, goodsID, nOffset, nLength, text, text2, true);
	}
	
	public CInfo(short type, int goodsID, long nOffset, int nLength, String text, String text2, boolean isHide){
		m_nTime = 0;
		
		String strTitle = text;
		if(strTitle !=null && strTitle.length() > 0 && isHide){
			strTitle = hideTitleTime(strTitle);
		}
		
		m_sType = type;
		m_nGoodsID = goodsID;
		m_nOffset = nOffset;
		m_nLength = nLength;
		// text and text2 must be non-null here, since replace is called on both.
		m_strTitle = strTitle.replace("\r", "");
		m_strCompress = text2.replace("\r", "");
	}
	
	/**
	 * 隐藏标题中时间  如果末尾有时间信息 则截取的那一部分
	 */
	public void hideTitleTime(){
		m_strTitle = hideTitleTime(m_strTitle);
	}
	
	public String hideTitleTime(String str){
		// The search starts 15 characters before the end, or at 0 for shorter text. For "ABCD
		// (3月5日)", 月 is at 7 and '(' at 5, giving "ABCD" with the character before '(' dropped as
		// well. A two-digit month takes the second branch, and a missing 月 gives -1, so the title
		// is kept.
		int endIndex = str.indexOf("月", str.length() - 15);
		
		if(endIndex - 2 > 0 && str.charAt(endIndex - 2) == '('){
			endIndex -= 3;
			str = str.substring(0, endIndex);
			return str;
			
		}else if(endIndex - 3 > 0 && str.charAt(endIndex - 3) == '('){
			endIndex -= 4;
			str = str.substring(0, endIndex);
			return str;
		}
		return str;
	}
	
	public CInfo copy(){
		CInfo info = new CInfo(m_sType, m_nGoodsID, m_nOffset, m_nLength, m_strTitle, m_strCompress);
		info.m_nTime = m_nTime;
		info.m_strTime = m_strTime;
		return info;
	}
	
}
