/*
 * Base for tasks whose reply is text. Because no serializer is returned, run() skips both the
 * cache read and the cache write.
 */
package cn.galvizo.network.http;

import java.io.DataInputStream;

import cn.galvizo.network.codec.Serializer;
import cn.galvizo.network.http.async.CachedHttpTask;

/**
 * A CachedHttpTask whose reply is text, handed to processResponseText; nothing is cached.
 */
public abstract class StringHttpTask extends CachedHttpTask {

	protected abstract void processResponseText(String text) throws Exception;

	@Override
	protected boolean parseStream(DataInputStream i) {
		return false;
	}

	@Override
	protected Serializer createCacheKey() {
		// This null is what turns caching off in run() and loadCache().
		return null;
	}

	@Override
	protected Object getCacheData() {
		return null;
	}

	@Override
	protected void onCacheLoaded(Object obj) {
	}
}
