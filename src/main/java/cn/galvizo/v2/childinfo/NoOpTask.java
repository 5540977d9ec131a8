/*
 * Runs a request like the other tasks in this package but keeps none of the constructor's
 * arguments, so nothing reaches a handler. onResult only calls the base onPostExecute.
 */
package cn.galvizo.v2.childinfo;

import android.content.Context;
import android.os.AsyncTask;

import cn.galvizo.v2.net.MessageHandler;

import java.util.Arrays;
import java.util.HashMap;

public class NoOpTask extends AsyncTask {
	private HashMap<String, String> params;

	public NoOpTask(Context context, MessageHandler handler, int what) {
		// do nothing
	}

	@Override
	protected Object doInBackground(Object... params) {
		// Arrays.copyOf with HashMap[].class throws ArrayStoreException if any argument is not a
		// map. request then needs at least one map.
		return request(Arrays.copyOf(params, params.length, HashMap[].class));
	}

	/**
	 * 执行请求
	 */
	protected String request(HashMap<String, String>... params) {
		this.params = params[0];
		return fetch(this.params);
	}

	/**
	 * 获取数据，当前始终返回null
	 */
	private String fetch(HashMap<String, String> params) {
		return null;
	}

	@Override
	protected void onProgressUpdate(Object... progress) {
		onProgress((Integer[]) progress);
	}

	/**
	 * 用于进度提示
	 */
	protected void onProgress(Integer... progress) {
		super.onProgressUpdate(progress);
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((String) result);
	}

	/**
	 * 获得result
	 */
	protected void onResult(String result) {
		super.onPostExecute(result);
	}
}
