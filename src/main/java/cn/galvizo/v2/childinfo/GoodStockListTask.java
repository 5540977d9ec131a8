/*
 * Runs one request in the background and turns its reply into a list of FoundGoodItem modules.
 * onResult runs on the UI thread through onPostExecute. It reports a null reply, a reply with a
 * code key, or a failed parse by storing text in the static MessageHandler.errorMessage and
 * sending what -1. A parsed list is first sent to the handler under goodstock_list. It is then
 * passed to YSApplication.getInstance().setGoodFoundList, and each item is saved through
 * ModuleDbImpl. Every parsed item starts unselected with state N.
 */
package cn.galvizo.v2.childinfo;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;

import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.v2.YSApplication;
import cn.galvizo.v2.model.FoundGoodItem;
import cn.galvizo.v2.database.ModuleDbImpl;
import cn.galvizo.v2.net.JsonUtils;
import cn.galvizo.v2.net.MessageHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodStockListTask extends AsyncTask {
	private Context context = null;
	private MessageHandler handler = null;
	private int messageWhat;
	private HashMap<String, String> params;

	public GoodStockListTask(Context context, MessageHandler handler, int what) {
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
			ArrayList<FoundGoodItem> stocks = parseGoodStocks(result);
			if (stocks == null) {
				MessageHandler.errorMessage = this.context
						.getString(R.string.return_null);
				this.handler.sendEmptyMessage(-1);
				return;
			}
			Message msg = this.handler.obtainMessage();
			msg.getData().putSerializable("goodstock_list", stocks);
			msg.what = messageWhat;
			this.handler.sendMessage(msg);
			YSApplication.getInstance().setGoodFoundList(stocks);
			// 存到本地数据库
			for (FoundGoodItem item : stocks) {
				ModuleDbImpl.getInstance(context).saveFound(item);
			}
		}
	}

	/**
	 * 解析优选个股信息
	 */
	private ArrayList<FoundGoodItem> parseGoodStocks(String response) {
		ArrayList<FoundGoodItem> goodStocks = new ArrayList<FoundGoodItem>();
		FoundGoodItem goodStock = null;
		try {
			JSONObject jsonObj = new JSONObject(response).getJSONArray("root")
					.getJSONObject(0).getJSONArray("data").getJSONObject(0);
			JSONArray stockList = jsonObj.getJSONArray("module");
			for (int i = 0; i < stockList.length(); i++) {
				JSONObject jObj = stockList.getJSONObject(i);
				goodStock = new FoundGoodItem();
				goodStock.setModuleCode(jObj.getString("ModuleCode"));
				goodStock.setModule(jObj.getString("Module"));
				goodStock.setModulePeriod(jObj.getString("ModulePeriod"));
				goodStock.setModuleIcon(jObj.getString("ModuleIcon"));
				goodStock.setModuleAd(jObj.getString("ModuleAd"));
				// getInt and getDouble throw on empty or non-numeric text. ModulePopu, OldPrice,
				// PromotPrice and PointExchange must therefore be numbers in every module, or the
				// whole list is null.
				goodStock.setModulePopu(jObj.getInt("ModulePopu"));
				goodStock.setModuleGoto(jObj.getString("ModuleGoto"));
				goodStock.setModuleNotes(jObj.getString("ModuleNotes"));
				goodStock.setOldPrice(jObj.getDouble("OldPrice"));
				goodStock.setPromotPrice(jObj.getDouble("PromotPrice"));
				goodStock.setPointExchange(jObj.getInt("PointExchange"));
				goodStock.setPromotNotes(jObj.getString("PromotNotes"));
				// Only the promotion dates may be empty. An empty string leaves the date unset
				// instead of throwing from getLong.
				if (!"".equals(jObj.getString("PromotStartDate"))) {
					goodStock.setPromotStartDate(jObj
							.getLong("PromotStartDate"));
				}
				if (!"".equals(jObj.getString("PromotEndDate"))) {
					goodStock.setPromotEndDate(jObj.getLong("PromotEndDate"));
				}
				goodStock.setBuyLiveTime(jObj.getString("BuyLiveTime"));
				goodStock.setTypeCodeHis(jObj.getString("TypeCode_His"));
				goodStock.setSelected(false);
				goodStock.setState("N");
				// mod is read again for each item, but every item gets the same timestamp. A
				// missing mod fails the parse, and no list is returned.
				JSONObject modObj = jsonObj.getJSONArray("mod").getJSONObject(0);
				if (!"".equals(modObj.getString("modtime"))) {
					goodStock.setModTime(modObj.getLong("modtime"));
				}
				goodStocks.add(goodStock);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return goodStocks;
	}
}
