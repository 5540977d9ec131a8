/*
 * Runs one request in the background and hands its reply to a MessageHandler as a list of
 * StockItem read from the ggtj array. The reply passes from request through onPostExecute to
 * onResult on the UI thread. Each failure path stores text in the static
 * MessageHandler.errorMessage and sends an empty message with what -1, so the receiver can read
 * the reason only from that shared field. A parsed list goes out under briefstock_list with the
 * constructor's what code.
 */
package cn.galvizo.v2.childinfo;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;

import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.v2.model.StockItem;
import cn.galvizo.v2.net.JsonUtils;
import cn.galvizo.v2.net.MessageHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BriefStockTask extends AsyncTask {
	private Context context = null;
	private MessageHandler handler = null;
	private int messageWhat;
	private HashMap<String, String> params;

	public BriefStockTask(Context context, MessageHandler handler, int what) {
		this.context = context;
		this.handler = handler;
		this.messageWhat = what;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// Only the first argument is used, and it must be a HashMap. An empty call throws
		// ArrayIndexOutOfBoundsException, and any other type throws ClassCastException.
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
			ArrayList<StockItem> profits = parseStocks(result);
			if (profits == null) { // 解析失败
				MessageHandler.errorMessage = this.context
						.getString(R.string.return_null);
				this.handler.sendEmptyMessage(-1);
				return;
			}
			Message msg = this.handler.obtainMessage();
			msg.getData().putSerializable("briefstock_list", profits);
			msg.what = messageWhat;
			this.handler.sendMessage(msg);
		}
	}

	/**
	 * 解析个股信息
	 */
	private ArrayList<StockItem> parseStocks(String response) {
		ArrayList<StockItem> briefStocks = new ArrayList<StockItem>();
		StockItem stock = null;
		try {
			// Any missing key or unreadable value in any entry throws JSONException, so a single
			// bad stock makes the method return null and the reply is reported as empty.
			JSONObject jsonObject = new JSONObject(response).getJSONArray(
					"root").getJSONObject(0).getJSONArray("data")
					.getJSONObject(0);
			JSONArray stockList = jsonObject.getJSONArray("ggtj");
			for (int i = 0; i < stockList.length(); i++) {
				JSONObject jObject = stockList.getJSONObject(i);
				stock = new StockItem();
				stock.setSecuCode(jObject.getString("SecuCode"));
				stock.setSecuAbbr(jObject.getString("SecuAbbr"));
				stock.setMax5d(jObject.getString("max5d"));
				stock.setMax5i(jObject.getString("max5i"));
				// An empty SelectLDate is skipped because getLong would throw on it. A number sent
				// as text, such as "12345", still passes getLong.
				if (!"".equals(jObject.getString("SelectLDate"))) {
					stock.setSelectLDate(jObject.getLong("SelectLDate"));
				}
				briefStocks.add(stock);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return briefStocks;
	}
}
