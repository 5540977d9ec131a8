/*
 * Lazily creates one cached thread pool shared by every caller and hands runnables to it,
 * reporting whether the submission was accepted.
 */
package cn.galvizo.network.http.async;

import android.util.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import cn.galvizo.Logger;

/**
 * 异步http连接功能对象：
 * 线程池
 */
public class AsyncThreadPool 
{	
	private static ThreadPoolExecutor pool = null; 
	public static synchronized boolean submit(Runnable run)
	{
		try {
			// The class-level lock on submit ensures the pool is created only once, even when the
			// first calls come from several threads.
			if (pool == null)
			{
				pool = (ThreadPoolExecutor)Executors.newCachedThreadPool();
			}
			// A null runnable returns false without submitting anything.
			if(run != null)
			{
				pool.submit(run);
				return true;
			}
		} catch (Exception e) {
			Logger.print("yc=async-ThreadPool: "
					+ "submit fail. @" + run.toString() + " err: " + e.toString());
			Log.w("AsyncHttpThreadPool", "ThreadPoolExecutor.submit fail", e);
		}
		return false;
	}


}
