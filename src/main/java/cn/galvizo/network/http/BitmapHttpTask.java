/*
 * Downloads an image and decodes it straight from the response body. It also serves as its own
 * cache serializer, so cache reads and writes are PNG decode and encode of the same bitmap field.
 */
package cn.galvizo.network.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpResponse;

import cn.galvizo.network.codec.Serializer;
import cn.galvizo.network.http.async.CachedHttpTask;

/**
 * A CachedHttpTask that fetches an image; its cache keeps the image as PNG.
 */
public class BitmapHttpTask extends CachedHttpTask implements Serializer {

	private Bitmap bitmap;

	@Override
	protected void onResponse(HttpResponse response) throws Exception {
		// A null response from a failed GET throws here, and run() handles that as a request
		// error. Undecodable data leaves bitmap null.
		bitmap = BitmapFactory.decodeStream(response.getEntity().getContent());
	}

	@Override
	protected boolean parseStream(DataInputStream i) {
		return false;
	}

	@Override
	protected Serializer createCacheKey() {
		return this;
	}

	@Override
	protected Object getCacheData() {
		return bitmap;
	}

	@Override
	protected void onCacheLoaded(Object obj) {
		bitmap = (Bitmap) obj;
	}

	public Object decode(InputStream in) {
		return BitmapFactory.decodeStream(in);
	}

	public void encode(OutputStream out, Object o) {
		((Bitmap) o).compress(Bitmap.CompressFormat.PNG, 100, out);
	}
}
