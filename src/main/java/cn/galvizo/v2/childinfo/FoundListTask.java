/*
 * Runs one request in the background and turns its reply into a list of FoundInfo labels for a
 * MessageHandler. The reply goes from request through onPostExecute to onResult on the UI thread.
 * A null reply, a reply with a code key, or a failed parse each send what -1 with their text in
 * the static MessageHandler.errorMessage. A parsed list is sent under found_list with the what
 * code given to the constructor.
 */
package cn.galvizo.v2.childinfo;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;

import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.v2.model.FoundInfo;
import cn.galvizo.v2.net.JsonUtils;
import cn.galvizo.v2.net.MessageHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoundListTask extends AsyncTask {
	private Context context = null;
	private MessageHandler handler = null;
	private int messageWhat;
	private HashMap<String, String> params;

	public FoundListTask(Context context, MessageHandler handler, int what) {
		this.context = context;
		this.handler = handler;
		this.messageWhat = what;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// Only the first argument is read, and it must be a HashMap. Passing none throws
		// ArrayIndexOutOfBoundsException.
		return request((HashMap<String, String>) params[0]);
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
			ArrayList<FoundInfo> labels = parseLabels(result);
			if (labels == null) {
				MessageHandler.errorMessage = this.context
						.getString(R.string.return_null);
				this.handler.sendEmptyMessage(-1);
				return;
			}
			Message msg = this.handler.obtainMessage();
			msg.getData().putSerializable("found_list", labels);
			msg.what = messageWhat;
			this.handler.sendMessage(msg);
		}
	}

	/**
	 * 解析标签信息
	 */
	private ArrayList<FoundInfo> parseLabels(String response) {
		ArrayList<FoundInfo> labels = new ArrayList<FoundInfo>();
		FoundInfo label = null;
		try {
			JSONObject jsonObject = new JSONObject(response).getJSONArray(
					"root").getJSONObject(0).getJSONArray("data")
					.getJSONObject(0);
			// The shared mod timestamp is read before the loop. If it is missing or not numeric,
			// the parse fails and no list is returned.
			JSONObject modObj = jsonObject.getJSONArray("mod").getJSONObject(0);
			long modTime = modObj.getLong("modtime");
			// Each entry of label needs every key read below. getString throws on a missing key,
			// so one incomplete label makes the whole list null and the caller reports an empty
			// reply.
			JSONArray labelArray = jsonObject.getJSONArray("label");
			for (int i = 0; i < labelArray.length(); i++) {
				JSONObject jObj = labelArray.getJSONObject(i);
				label = new FoundInfo();

				label.setSecuCode(jObj.getString("secucode"));
				label.setSecuAbbr(jObj.getString("secuabbr"));
				// TextUtils.isEmpty skips the date when the value is an empty string, because
				// getLong would throw on it. A numeric value, or numeric text, is read as a long.
				if (!TextUtils.isEmpty(jObj.getString("selectldate"))) {
					label.setSelectLDate(jObj.getLong("selectldate"));
				}
				label.setModuleCode(jObj.getString("modulecode"));
				label.setModule(jObj.getString("module"));
				if (!TextUtils.isEmpty(jObj.getString("labeldate"))) {
					label.setLabelDate(jObj.getLong("labeldate"));
				}
				label.setLabelCode(jObj.getString("labelcode"));
				label.setLabelDescription(jObj.getString("labeldescription"));
				if (!TextUtils.isEmpty(jObj.getString("modtime"))) {
					label.setModTime(jObj.getLong("modtime"));
				}
				label.setLabelName(jObj.getString("labelname"));
				label.setTypeCode(jObj.getString("typecode"));
				// This runs after the per-label modtime, so every label ends up holding the shared
				// value.
				label.setModTime(modTime);
				labels.add(label);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return labels;
	}
}
