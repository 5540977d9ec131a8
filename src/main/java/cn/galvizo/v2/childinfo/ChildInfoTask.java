/*
 * Runs one request in the background and turns its reply into a single ChildInfo for a
 * MessageHandler. onResult runs on the UI thread through onPostExecute. When the reply is null, it
 * sends what -1 with text in the static MessageHandler.errorMessage. When the reply has a code
 * key, it sends what 0 with text in MessageHandler.childInfoMessage. Otherwise parseChildInfo
 * reads the DESCRIBE entry, pulls bracketed stocks out of its PublContent through attachStocks and
 * extractBracketed, and then reads the INCOME list and the mod time.
 */
package cn.galvizo.v2.childinfo;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;

import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.v2.model.ChildInfo;
import cn.galvizo.v2.model.StockItem;
import cn.galvizo.v2.net.JsonUtils;
import cn.galvizo.v2.net.MessageHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChildInfoTask extends AsyncTask {
	private Context context = null;
	private MessageHandler handler = null;
	private int messageWhat;
	private HashMap<String, String> params;

	public ChildInfoTask(Context context, MessageHandler handler, int what) {
		this.context = context;
		this.handler = handler;
		this.messageWhat = what;
	}

	@Override
	protected Object doInBackground(Object... params) {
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
			MessageHandler.childInfoMessage = this.context
					.getString(R.string.return_null);
			this.handler.sendEmptyMessage(0);
		} else { // 正常返回数据
			// parseChildInfo never returns null, so a reply that fails to parse is still sent
			// under the success what code, holding only the fields set before the exception.
			ChildInfo childInfo = parseChildInfo(result);
			Message msg = this.handler.obtainMessage();
			msg.getData().putSerializable("childinfo", childInfo);
			msg.what = messageWhat;
			this.handler.sendMessage(msg);
		}
	}

	/**
	 * 解析子频道信息
	 */
	private ChildInfo parseChildInfo(String response) {
		ChildInfo childInfo = new ChildInfo();
		try {
			JSONObject jsonObj = new JSONObject(response).getJSONArray("root")
					.getJSONObject(0).getJSONArray("data").getJSONObject(0);
			JSONObject jObj = jsonObj.getJSONArray("DESCRIBE").getJSONObject(0);
			childInfo.setModTime(jObj.getLong("ModTime"));
			childInfo.setDataType(jObj.getInt("DataType"));
			childInfo.setPublContent(jObj.getString("PublContent"));
			// attachStocks must run after setPublContent because it reads the text back from
			// childInfo. If DESCRIBE fails to parse, no bracket list is set at all.
			childInfo = attachStocks(childInfo);
			JSONArray incomeArray = jsonObj.getJSONArray("INCOME");
			List<StockItem> incomeStocks = new ArrayList<StockItem>();
			StockItem stock = null;
			for (int i = 0; i < incomeArray.length(); i++) {
				JSONObject objs = incomeArray.getJSONObject(i);
				stock = new StockItem();
				stock.setSecuCode(objs.getString("SecuCode"));
				stock.setSecuAbbr(objs.getString("SecuAbbr"));
				stock.setMax5d(objs.getString("max5d"));
				stock.setMax5i(objs.getString("max5i"));
				if (!"".equals(objs.getString("SelectLDate"))) {
					stock.setSelectLDate(objs.getLong("SelectLDate"));
				}
				incomeStocks.add(stock);
			}
			childInfo.setIncomeStocks(incomeStocks);
			JSONObject modObj = jsonObj.getJSONArray("mod").getJSONObject(0);
			// An empty modtime leaves the update time unset. A missing mod array throws, but by
			// then the income stocks are already stored on childInfo.
			if (!"".equals(modObj.getString("modtime"))) {
				childInfo.setUpdateTime(modObj.getLong("modtime"));
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return childInfo;
	}

	/**
	 * 个股提取
	 */
	private ChildInfo attachStocks(ChildInfo childInfo) {
		// Each bracketed "code|abbr" becomes one stock. For example, "[600000|ABC]" gives code
		// 600000 and abbr ABC. An entry without '|', or with nothing after it, is skipped.
		List<StockItem> bracketStocks = new ArrayList<StockItem>();
		List<String> stocks = extractBracketed(childInfo.getPublContent());
		for (int i = 0; i < stocks.size(); i++) {
			String stock = stocks.get(i);
			String[] stockTmps = stock.split("[|]");
			if (stockTmps.length < 2) {
				continue;
			}
			StockItem stockItem = new StockItem();
			stockItem.setSecuCode(stockTmps[0]);
			stockItem.setSecuAbbr(stockTmps[1]);
			bracketStocks.add(stockItem);
		}
		childInfo.setBracketStocks(bracketStocks);
		return childInfo;
	}

	/**
	 * 获取字符串中括号间的内容
	 */
	private List<String> extractBracketed(String str) {
		List<String> list = new ArrayList<String>();
		// The lazy .*? stops at the first closing bracket, so "[1|A] x [2|B]" gives two entries
		// and "[a[b|c]" gives "a[b|c". Text with no brackets gives an empty list.
		Pattern pattern = Pattern.compile("\\[(.*?)\\]");
		Matcher matcher = pattern.matcher(str);
		while (matcher.find()) {
			list.add(matcher.group(1));
		}
		return list;
	}
}
