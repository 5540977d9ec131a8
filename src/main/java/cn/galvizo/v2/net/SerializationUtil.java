/*
 * Converts a Serializable object to a byte array with Java object serialization and back again.
 * Both methods print and swallow any exception and return null instead, and deserialize also
 * returns null for null input.
 */
package cn.galvizo.v2.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializationUtil {
	public static byte[] serialize(Serializable obj) {
		byte[] objBytes = null;

		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			ObjectOutputStream oo = new ObjectOutputStream(bo);
			oo.writeObject(obj);

			objBytes = bo.toByteArray();
			bo.close();
			oo.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return objBytes;
	}

	public static Object deserialize(byte[] objBytes) {
		Object obj = null;

		if (null == objBytes) {
			return obj;
		}

		try {
			ByteArrayInputStream bi = new ByteArrayInputStream(objBytes);
			ObjectInputStream oi = new ObjectInputStream(bi);
			// The bytes can only be read back where the serialized classes are available, and
			// callers must cast the returned Object.
			obj = oi.readObject();
			bi.close();
			oi.close();

		} catch (Exception e) {

			e.printStackTrace();
		}

		return obj;
	}
	
}
