/*
 * Holds a fixed 12-byte message header and writes or reads its four fields in the same order. The
 * order is two shorts, then two ints, big-endian as DataOutputStream uses.
 */
package cn.galvizo.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CDataHead  
{
	public short  m_sHeadID;
	public short  m_sDataType;
	public int    m_nSessionID;
	public int    m_nDataLength;
	
	/**
	 * 2+2+4+4 bytes, matching exactly what Write emits and Read consumes.
	 */
	public static int g_nDataHeadLength = 2 + 2 + 4 + 4;
	
	public void Write(DataOutputStream os) throws IOException
	{
		try		
		{
			os.writeShort(m_sHeadID);			
			os.writeShort(m_sDataType);		
			os.writeInt(m_nSessionID);
			os.writeInt(m_nDataLength);
		}		
		catch (Exception e)		
		{			
			throw e;
		}
	}
	
	public void Read(DataInputStream is) 
	{			
		try		
		{    
			m_sHeadID = is.readShort();			
			m_sDataType = is.readShort();			
			m_nSessionID = is.readInt();			
			m_nDataLength = is.readInt();
		}		
		catch (Exception e)		
		{			
		}		
	}
}
