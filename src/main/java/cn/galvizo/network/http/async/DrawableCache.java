/*
 * Queues a BitmapHttpTask for an image URL and keeps the caller's callback under the task's cache
 * key, forwarding the task's success to that callback once. The map of soft references is only
 * read here: loadImage returns a drawable still held in it, and it is exposed through getCache and
 * setCache. In every case the download is queued and the callback registered.
 */
package cn.galvizo.network.http.async;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;
import java.util.HashMap;

import cn.galvizo.AppGlobal;
import cn.galvizo.network.cache.FileCache;
import cn.galvizo.network.http.BitmapHttpTask;

public class DrawableCache {
	public interface ImageCallback {
		public void onImageLoaded(Drawable imageDrawable, String imageUrl);

		public void onImageSucces(BitmapHttpTask task);
	}

	private HashMap<String, SoftReference<Drawable>> cache = new HashMap<String, SoftReference<Drawable>>();
	private HashMap<String, ImageCallback> callbacks = new HashMap<String, ImageCallback>();

	public HashMap<String, SoftReference<Drawable>> getCache() {
		return cache;
	}

	public DrawableCache() {
		super();
	}

	public Drawable loadImage(final Context context, final String imageUrl, final ImageCallback imageCallback) {

		BitmapHttpTask bitmapHttpTask = new BitmapHttpTask();
		bitmapHttpTask.configureWithContext(context, imageUrl);
		FileCache fileCache = new FileCache(context, "imagecache");
		bitmapHttpTask.setCache(fileCache);

		bitmapHttpTask.setFlags(AppGlobal.getImageTaskFlags());

		// The string names this object's onImageSucces method below.
		bitmapHttpTask.setSuccessCallback(this, "onImageSucces");

		// Registering again under the same cache key replaces the earlier callback, so only the
		// most recent caller is notified.
		callbacks.put(bitmapHttpTask.getCacheKey(), imageCallback);

		// Load image form url
		RequestQueue.execute(bitmapHttpTask);
		// The queued task is not awaited. The result is either a drawable still held in memory or
		// null, with the callback delivering the downloaded image later.
		if (cache.containsKey(bitmapHttpTask.getCacheKey())) {
			SoftReference<Drawable> softReference = cache.get(bitmapHttpTask.getCacheKey());
			Drawable drawable = softReference.get();
			if (drawable != null) {
				return drawable;
			}
		}
		return null;
	}

	public void onImageSucces(BitmapHttpTask bitmapHttpTask) {

		// Tasks with no registered callback are ignored.
		if (callbacks == null || !callbacks.containsKey(bitmapHttpTask.getCacheKey())) {
			return;
		}

		callbacks.get(bitmapHttpTask.getCacheKey()).onImageSucces(bitmapHttpTask);
		// Removing the entry after notifying means each registration fires at most once.
		callbacks.remove(bitmapHttpTask.getCacheKey());
	}

	public void setCache(HashMap<String, SoftReference<Drawable>> cache) {
		this.cache = cache;
	}

}
