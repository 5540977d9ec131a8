package cn.galvizo.network.codec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a cached object into bytes and back, for the caches in network/cache.
 */
public interface Serializer
{
	Object decode(InputStream in) throws IOException;

	void encode(OutputStream out, Object o) throws IOException;
}
