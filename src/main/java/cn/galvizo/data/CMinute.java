/*
 * Holds one per-minute record. Equality and hashCode use only m_sTime, so two records at the same
 * time are equal whatever their prices or volumes.
 */
package cn.galvizo.data;

import java.io.Serializable;

//分时信息

public class CMinute implements Serializable{


	private static final long serialVersionUID = -8753689683661816544L;
	public short  m_sTime;		
	public int  m_nPrice;		
	public int   m_nAvePrice;	
	public int   m_nStrong;		
	public long  m_lVolume;		
	public long  m_lAmtDiff;		
	public long  	m_lAmtBY[] = new long[4];		
	public CInfo m_rInfo = null;
	
	@Override
	public boolean equals(Object o) {
		
		if (this == o){
			return true;
		}
		
		if (!(o instanceof CMinute)) {
			return false;
		}
		
		CMinute cMinute = (CMinute)o;
		
		if(this.m_sTime != cMinute.m_sTime){
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		return m_sTime;
	}

}
