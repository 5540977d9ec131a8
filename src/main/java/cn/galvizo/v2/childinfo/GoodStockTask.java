/*
 * Runs one request in the background and turns its reply into a single FoundGoodItem for a
 * MessageHandler. The reply goes from request through onPostExecute to onResult on the UI thread.
 * There, a null reply, a reply with a code key, or a failed parse send what -1 with text in the
 * static MessageHandler.errorMessage. A parsed item is sent under goodstock. parseGoodStock reads
 * only the first label entry and marks the item selected when its module code is among
 * YSApplication's selected codes.
 */
package cn.galvizo.v2.childinfo;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;

import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.v2.YSApplication;
import cn.galvizo.v2.model.FoundGoodItem;
import cn.galvizo.v2.net.JsonUtils;
import cn.galvizo.v2.net.MessageHandler;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodStockTask extends AsyncTask {
	private Context context = null;
	private MessageHandler handler = null;
	private int messageWhat;
	private HashMap<String, String> params;

	public GoodStockTask(Context context, MessageHandler handler, int what) {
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
			FoundGoodItem goodstock = parseGoodStock(result);
			if (goodstock == null) {
				MessageHandler.errorMessage = this.context
						.getString(R.string.return_null);
				this.handler.sendEmptyMessage(-1);
				return;
			}
			Message msg = this.handler.obtainMessage();
			msg.getData().putSerializable("goodstock", goodstock);
			msg.what = messageWhat;
			this.handler.sendMessage(msg);
		}
	}

	/**
	 * 解析优选个股信息
	 */
	private FoundGoodItem parseGoodStock(String response) {
		// This is null if parsing fails at any point, so the caller reports an error.
		FoundGoodItem goodStock = null;
		try {
			JSONObject jendObj = new JSONObject(response).getJSONArray("root")
					.getJSONObject(0).getJSONArray("data").getJSONObject(0);
			JSONArray objArray = jendObj.getJSONArray("label");
			// Further label entries are ignored. An empty label array throws here, so the method
			// returns null.
			JSONObject jbSobj = objArray.getJSONObject(0);
			goodStock = new FoundGoodItem();
			goodStock.setModuleCode(jbSobj.getString("modulecode"));
			goodStock.setModule(jbSobj.getString("module"));
			// The key names mix cases, as in moduleIcon, ModuleAd and typecode_his. org.json
			// lookups are case-sensitive, so each name must match the reply exactly or the parse
			// fails.
			goodStock.setModuleIcon(jbSobj.getString("moduleIcon"));
			goodStock.setModuleAd(jbSobj.getString("ModuleAd"));
			goodStock.setModulePopu(jbSobj.getInt("ModulePopu"));
			goodStock.setModuleGoto(jbSobj.getString("moduleGoto"));
			goodStock.setModuleNotes(jbSobj.getString("ModuleNotes"));
			goodStock.setOldPrice(jbSobj.getDouble("OldPrice"));
			goodStock.setPromotPrice(jbSobj.getDouble("PromotPrice"));
			goodStock.setPointExchange(jbSobj.getInt("PointExchange"));
			goodStock.setPromotNotes(jbSobj.getString("PromotNotes"));
			if (!"".equals(jbSobj.getString("PromotStartDate"))) {
				goodStock.setPromotStartDate(jbSobj.getLong("PromotStartDate"));
			}
			if (!"".equals(jbSobj.getString("PromotEndDate"))) {
				goodStock.setPromotEndDate(jbSobj.getLong("PromotEndDate"));
			}
			goodStock.setBuyLiveTime(jbSobj.getString("BuyLiveTime"));
			goodStock.setTypeCodeHis(jbSobj.getString("typecode_his"));
			// Codes are compared with equals, so a match must be exact. The loop stops at the
			// first hit, and with no match the item keeps FoundGoodItem's default selection.
			for (String id : YSApplication.getInstance().getSelectedCodes()) {
				if (goodStock.getModuleCode().equals(id)) {
					goodStock.setSelected(true);
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			goodStock = null;
		}
		return goodStock;
	}
}
