/*
 * Stores cached replies with standard Java object serialisation through one shared, stateless
 * instance.
 */
package cn.galvizo.network.codec;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Java serialisation of cached replies (CGoods, YM*Response).
 */
public class ObjectSerializer implements Serializer
{
	private static final ObjectSerializer instance = new ObjectSerializer();

	public static ObjectSerializer getInstance()
	{
		return instance;
	}

	public Object decode(InputStream in) throws IOException
	{
		try
		{
			// A new stream per call reads the header that encode wrote, and a class missing at
			// load time comes out as an IOException.
			return new ObjectInputStream(in).readObject();
		}
		catch (ClassNotFoundException e)
		{
			throw new IOException(e);
		}
	}

	public void encode(OutputStream out, Object o) throws IOException
	{
		ObjectOutputStream oos = new ObjectOutputStream(out);
		// Flush pushes buffered bytes into out without closing it, so the caller still owns the
		// stream.
		oos.writeObject(o);
		oos.flush();
	}
}
