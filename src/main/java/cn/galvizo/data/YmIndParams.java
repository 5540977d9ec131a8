/*
 * Holds an indicator's index, name and integer calculation parameters, and writes or reads them
 * through DataWriter and DataReader in one fixed order: name, index, parameter count, then each
 * parameter.
 */
package cn.galvizo.data;

public class YmIndParams {

	//记录指标的序号，在本地指标地址中用到
	protected int		m_nIndIndex			= 0;			
	//记录指标数
	protected int		m_nIndNum			= 0;			
	//指标具体的计算参数
	protected int[]		m_npIndValues		= new int[0];	
	//指标名字
	protected String	m_strIndName 		= "";			
	
	public YmIndParams(){

	}
	
	//m_IndValues从	0 开始，为 指标计算参数，以下不再赘述
	public YmIndParams(int nIndIndex, int[] m_IndValues){
		m_nIndIndex =	nIndIndex;
		setM_npIndValues(m_IndValues);
	}
	
	
	public String getM_strIndName() {
		return m_strIndName;
	}

	public void setM_strIndName(String m_strIn) {
		this.m_strIndName = m_strIn;
	}

	public int getM_nIndIndex() {
		return m_nIndIndex;
	}


	public void setM_nIndIndex(int nIndIndex) {
		m_nIndIndex	=	nIndIndex;
	}

	public int getM_nIndNum() {
		return m_nIndNum;
	}


	public void setM_nIndNum(int nIndNum) {
		m_nIndNum = nIndNum;
	}


	public int[] getM_npIndValues() {
		return m_npIndValues;
	}


	/**
	 * A null array becomes an empty one, and the count always follows the array length.
	 */
	public void setM_npIndValues(int[] npIndValues) {
		m_npIndValues = (npIndValues== null) ? new int[0] : npIndValues;
		int nLeg	=	(npIndValues == null) ? 0 : npIndValues.length;
		setM_nIndNum(nLeg);
	}
	
	//序列化
	public boolean write(DataWriter dw)
	{
		boolean	bRet	=	false;
		try 
		{
			// For name "MA", index 3 and values {5, 10}, this writes 2+2 bytes of string, then the
			// 4-byte ints 3, 2, 5 and 10, 20 bytes in all.
			dw.writeString(m_strIndName);
			dw.writeInt(m_nIndIndex);
			dw.writeInt(m_npIndValues.length);
			for(int counter = 0; counter < m_npIndValues.length; counter++)
			{
				dw.writeInt(m_npIndValues[counter]);
			}
			
			bRet = true;
		} catch (Exception e) 
		{
				e.printStackTrace();
		}
		return	bRet;
	}
	
	
	//反序列化
	public boolean read(DataReader dr)
	{
		boolean		bRet		=	false;
		try 
		{
			m_strIndName	=	dr.readString();
			m_nIndIndex	=	dr.readInt();
			// The count comes from the stream; a negative one makes the allocation throw, which is
			// caught, so read returns false with the name and index already replaced.
			m_nIndNum	=	dr.readInt();
			m_npIndValues	=	new int[m_nIndNum];
			for(int counter = 0; counter < m_npIndValues.length; counter++)
			{
				m_npIndValues[counter]	=	dr.readInt();
			}
			bRet	=	true;
		} catch (Exception e) 
		{
				e.printStackTrace();
		}
	
		return	bRet;
	}
}
