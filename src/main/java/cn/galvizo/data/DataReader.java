/*
 * Reads big-endian primitives and modified-UTF-8 strings through a DataInputStream, from either a
 * caller's stream or a byte array, in the order a matching writer produced them. Once Close has
 * dropped the stream, each read method throws NullPointerException; stream errors such as running
 * out of bytes pass through to the caller.
 */
package cn.galvizo.data;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class DataReader {
	
	protected String  m_strReaderName	= null;
	protected DataInputStream m_inStream	=	null;

	public DataReader(DataInputStream inStream) {
		m_inStream	=	null;
		m_inStream = inStream;
	}
	/**
	 * The name is only stored here; the one-argument constructor leaves it null.
	 */
	public DataReader(String name, byte[] buf) {
		m_strReaderName = name;
		ByteArrayInputStream bais = new ByteArrayInputStream(buf);
		m_inStream	=	null;
		m_inStream = new DataInputStream(bais);
	}

	public void Close() {
		m_strReaderName	=	null;
		try {
			if (m_inStream != null)
				m_inStream.close();
			
			m_inStream	=	null;
		} catch (Exception e) {
		}
	}

	/**
	 * Returns 0 both when the reader is closed and when the stream reports an IOException.
	 */
	public int available(){
		if(m_inStream != null){
			try {
				return m_inStream.available();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}
	
	
	
	public int readInt() throws java.lang.Exception {
		if (m_inStream == null) {
			throw new NullPointerException("readInt error.");
		}

		return m_inStream.readInt();
	}

	public byte readByte() throws java.lang.Exception {
		if (m_inStream == null) {
			throw new NullPointerException("readByte error.");
		}

		return m_inStream.readByte();
	}

	public short readShort() throws java.lang.Exception {
		if (m_inStream == null) {
			throw new NullPointerException("readShort error.");
		}
		return m_inStream.readShort();
	}

	public String readString() throws java.lang.Exception {
		if (m_inStream == null) {
			throw new NullPointerException("readString error.");
		}

		return m_inStream.readUTF();
	}
}
