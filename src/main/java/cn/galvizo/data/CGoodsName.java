/*
 * Pairs a numeric goods ID with a display name, an optional rank and a delete mark. getGoodId
 * renders the ID as a fixed six-digit string, and toString shows the name.
 */
package cn.galvizo.data;

import java.io.Serializable;

public class CGoodsName implements Serializable{
	private static final long serialVersionUID = 489789829148157350L;
	
	public int m_nGoodsID;
	public String m_strName;
	public boolean m_bWillDelete = false;//用于标记是不是要删除

	public String rank;
	
	public CGoodsName(int ncode,String name) {
		m_nGoodsID  = ncode;
		m_strName   = name;
		m_bWillDelete = false;
		rank = "";
	}
	
	public CGoodsName(int ncode,String name,String rank) {
		m_nGoodsID  = ncode;
		m_strName   = name;
		this.rank = rank;
		m_bWillDelete = false;
	}
	
	public String getGoodId(){
		String strGoodsID = String.valueOf(m_nGoodsID);
		
		// For example, 1 becomes "000001", and 1234567 keeps only its last six digits, "234567".
		if (strGoodsID.length() < 6)
		{
			StringBuffer zero = new StringBuffer();
			int num = 6 - strGoodsID.length();
			for (int i = 0; i < num; i++)
			{
				zero.append(0);
			}
			strGoodsID = zero.append(strGoodsID).toString();
		}
		else if (strGoodsID.length() > 6)
		{
			int num = strGoodsID.length() - 6;
			strGoodsID = strGoodsID.substring(num);
		}
		return strGoodsID;
	}
	
	@Override
	public String toString()
	{
		return m_strName;
	}
 

}
