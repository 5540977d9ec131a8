/*
 * Runs one request off the UI thread and delivers the reply to a MessageHandler as a list of
 * AdInfo. doInBackground hands the parameter maps to request, and the returned string reaches
 * onResult on the UI thread through onPostExecute. A null reply, a reply with a code key, or a
 * failed parse each send what -1 and leave their text in the static MessageHandler.errorMessage.
 * Only a parsed list is sent, under advertisement_list with the what code given to the
 * constructor.
 */
package cn.galvizo.v2.childinfo;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;

import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.v2.model.AdInfo;
import cn.galvizo.v2.net.JsonUtils;
import cn.galvizo.v2.net.MessageHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdListTask extends AsyncTask {
	private Context context = null;
	private MessageHandler handler = null;
	private int messageWhat;
	private HashMap<String, String> params;

	public AdListTask(Context context, MessageHandler handler, int what) {
		this.context = context;
		this.handler = handler;
		this.messageWhat = what;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The raw AsyncTask passes an Object array, and copying it into a HashMap array throws
		// ArrayStoreException for any argument that is not a map. At least one map is required,
		// since request reads index 0.
		HashMap<String, String>[] maps = new HashMap[params.length];
		System.arraycopy(params, 0, maps, 0, params.length);
		return request(maps);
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
		if (result == null) { // 网络连接失败
			MessageHandler.errorMessage = this.context
					.getString(R.string.connect_failure);
			this.handler.sendEmptyMessage(-1);
		} else if (JsonUtils.hasJsonKey(result, "code")) { // 返回信息为空
			MessageHandler.errorMessage = this.context
					.getString(R.string.return_null);
			this.handler.sendEmptyMessage(-1);
		} else { // 正常返回数据
			ArrayList<AdInfo> ads = parseAds(result);
			if (ads == null) {
				MessageHandler.errorMessage = this.context
						.getString(R.string.return_null);
				this.handler.sendEmptyMessage(-1);
				return;
			}
			Message msg = this.handler.obtainMessage();
			msg.getData().putSerializable("advertisement_list", ads);
			msg.what = messageWhat;
			this.handler.sendMessage(msg);
		}
	}

	/**
	 * 解析广告信息
	 */
	private ArrayList<AdInfo> parseAds(String response) {
		ArrayList<AdInfo> ads = new ArrayList<AdInfo>();
		AdInfo ad = null;
		try {
			// The reply must hold root[0].data[0] with a mod array and a module_ad array. Any
			// missing key or wrong type throws, so one bad ad makes the whole list null.
			JSONObject jsonObj = new JSONObject(response).getJSONArray("root")
					.getJSONObject(0).getJSONArray("data").getJSONObject(0);
			JSONObject modObj = jsonObj.getJSONArray("mod").getJSONObject(0);
			long modTime = modObj.getLong("modtime");
			JSONArray adArray = jsonObj.getJSONArray("module_ad");
			for (int i = 0; i < adArray.length(); i++) {
				JSONObject jObj = adArray.getJSONObject(i);
				ad = new AdInfo();
				ad.setModuleCode(jObj.getString("ModuleCode"));
				ad.setModuleAdUrl(jObj.getString("ModuleAdURL"));
				ad.setModule(jObj.getString("Module"));
				// getString gives a number as text, so this test only skips an empty IsTop string,
				// on which getInt would throw. A skipped ad keeps AdInfo's default top flag.
				if(!"".equals(jObj.getString("IsTop"))) {
					ad.setTop(jObj.getInt("IsTop") == 1);
				}
				ad.setModTime(modTime);
				ads.add(ad);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return ads;
	}
}
