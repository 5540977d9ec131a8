/*
 * Collects big-endian primitives, raw bytes and length-prefixed strings in memory by layering a
 * DataOutputStream over a ByteArrayOutputStream. getBytes returns everything written so far, ready
 * for a DataReader to read back in the same order. Close drops both streams, after which every
 * write throws NullPointerException and getBytes yields an empty array.
 */
package cn.galvizo.data;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class DataWriter {
	protected	String	m_strWriterName	=	null;
	/**
	 * Public, so callers can reach the buffer directly; getBytes instead returns a copy made by
	 * toByteArray.
	 */
	public ByteArrayOutputStream m_bytOutStream	=	null;
	protected DataOutputStream m_dosStream	=	null;

	public DataWriter() {
		Init();
	}

	/**
	 * @param	writerName	输出管理器名称
	 */
	public DataWriter(String writerName)
	{
		m_strWriterName	=	writerName;
		Init();
	}

	private void Init()
	{
		m_bytOutStream	=	null;
		m_bytOutStream	=	new ByteArrayOutputStream();

		m_dosStream	=	null;
		m_dosStream	=	new DataOutputStream(m_bytOutStream);
	}
	
	public void Close()
	{
		try
		{
			m_bytOutStream.close();
			m_dosStream.close();
		}
		catch(Exception e){}
		m_strWriterName	=	null;
		m_bytOutStream	=	null;
		m_dosStream	=	null;
	}

	public byte[] getBytes()
	{
		byte[]	buf;
		
		if(m_bytOutStream == null)
		{
			buf		=	new byte[0];
			return	buf;
		}

		buf		=	m_bytOutStream.toByteArray();
		
		if(buf == null)
		{
			buf	=	new byte[0];
		}
		
		return	buf;
	}

	public void writeBytes(byte[] buf) throws java.lang.Exception
	{
		if(m_dosStream == null)
		{
			throw new NullPointerException("{DataWriter} writeBytes error.");		
		}

		m_dosStream.write(buf);
	}

	public void writeInt(int i) throws java.lang.Exception
	{
		if(m_dosStream == null)
		{
			throw new NullPointerException("{DataWriter} writeInt error, Stream is null");		
		}
		m_dosStream.writeInt(i);
	}
	
	public void writeByte(byte b) throws java.lang.Exception
	{
		if(m_dosStream == null)
		{
			throw new NullPointerException("{DataWriter} writeInt error, Stream is null");		
		}
		m_dosStream.writeByte(b);
	}
	public void writeShort(short s) throws java.lang.Exception
	{
		if(m_dosStream == null)
		{
			throw new NullPointerException("{DataWriter} writeInt error, Stream is null");		
		}
		m_dosStream.writeShort(s);
	}
	
	/**
	 * writeUTF emits a two-byte length followed by modified UTF-8, so "MA" takes 4 bytes; a null
	 * string throws instead of writing anything.
	 */
	public void writeString(String str) throws java.lang.Exception
	{
		if(m_dosStream == null)
		{
			throw new NullPointerException("{DataWriter} writeInt error, Stream is null");		
		}
		m_dosStream.writeUTF(str);
	}
}
