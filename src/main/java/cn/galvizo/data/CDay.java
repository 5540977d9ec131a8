/*
 * Holds one bar record with time, open, high, low and close prices, a byte flag, an optional CInfo
 * and three seven-slot indicator arrays.
 */
package cn.galvizo.data;

import java.io.Serializable;

//K信息

public class CDay implements Serializable{
	 
	private static final long serialVersionUID = 8158350054110586836L;
	public int  	m_pnMA[] = new int[7];
	public long  	m_plVolumeInd[] = new long[7];
	public long  	m_plInd[] = new long[7];		//技术指标
	public CInfo 	m_info = null;
	
	public int m_nTime = 0;
	public int m_nOpen = 0;
	public int m_nHigh = 0;
	public int m_nLow = 0;
	public int m_nClose = 0;
	public byte  		m_bBS  = 0;
 

	/**
	 * Zeroes all three arrays in one loop bounded by the longest, with each index guarded by its
	 * own array's length.
	 */
	public CDay(){		for (int i = 0; i < Math.max(m_pnMA.length, m_plInd.length); i++)
		{
			if (i < m_pnMA.length)
				m_pnMA[i] = 0;
			if (i < m_plVolumeInd.length)
				m_plVolumeInd[i] = 0;
			if (i < m_plInd.length)
				m_plInd[i] = 0;
		}

	}
}
