/*
 * Fetches one module's brief stock list with a single GET and parses it in onPreProcess into the
 * public fields code, message and stocks. onStringRequestSuccess then copies the list onto the
 * matching FoundGoodItem and reports to the listener. code is 1 when the body had no code key and
 * was parsed. It holds the server's value when the body carried a code key, and -1 on an empty
 * body, a processing exception or exhausted retries.
 */
package cn.galvizo.network.http.ystock;

import android.content.Context;

import cn.galvizo.AppGlobal;
import cn.galvizo.Logger;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.v2.YSApplication;
import cn.galvizo.v2.model.FoundGoodItem;
import cn.galvizo.v2.model.StockItem;
import cn.galvizo.v2.net.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BriefStockRequest extends RetryStringRequest {

	/**
	 * Never null, because a null prefix leaves it empty; it is appended to the fixed type prefix
	 * and also serves as the key for findFoundItem.
	 */
	private String module = "";
	
	/**
	 * Stays null unless the body had no code key and parsed without error, since a parse failure
	 * also returns null.
	 */
	public ArrayList<StockItem> stocks = null;
	public String message = "";
	public int code = -1;
	
	/**
	 * Starts as a no-op so onResult can be called without a null check; setOnResultListener
	 * ignores null to keep that true.
	 */
	private BriefStockListener listener = new NoOpBriefStockListener(this);
	
	public BriefStockRequest(Context ctx, String prefixModuleCode) {
		super(ctx, "hg-briefstk");
		if (prefixModuleCode != null) {
			module = prefixModuleCode;
		}
	}

	@Override
	public boolean initParamOnLaunch() {
		set_get(AppGlobal.getHostUrl() + "/hg/cl");
		add_param("type", "module_ad_sd" + module);
		
		Logger.print(LogName() + " --- @" + this.toString() 
				+ " url: " + getUrlWithQueryString());
		return true;
	}

	@Override
	public void onStringRequestSuccess() {
		// A null list from an error reply or failed parse leaves the shared FoundGoodItem
		// untouched, but the listener is still notified.
		if (stocks != null) {
			FoundGoodItem pro = YSApplication.getInstance().findFoundItem(module);
			if (pro != null) {
				pro.setStocks(stocks);
			}
		}
		listener.onResult(this);		
	}

	@Override
	public void onPreProcess() {
		try {
			String body = getResponseString();
			Logger.print(LogName() + " --- 返回: "+ body + "  @"+ this.toString());
			
			if (body == null || body.length() == 0) {
				code = -1;
				message = ctx.getString(R.string.connect_failure);
			} else {
				// A top-level code key marks a reply without stock data, so stocks is not parsed
				// and keeps its current value.
				if (JsonUtils.hasJsonKey(body, "code")) {
					code = JsonUtils.getJsonInt(body, "code");
					message = ctx.getString(R.string.return_null);
				} else {
					code = 1;
					stocks = parseStocks(body);
					
				}
			}
			
		} catch (Exception e) {
			Logger.print(LogName() + " --- preTreatOnSuccess fail!"
					+ "  @"+ this.toString() + "  err：" + e.toString());
			code = -1;
			message = "";
		}
	}

	private ArrayList<StockItem> parseStocks(String body) {
		ArrayList<StockItem> list = new ArrayList<StockItem>();
		try {
			JSONArray array = new JSONObject(body).getJSONArray("root")
					.getJSONObject(0).getJSONArray("data").getJSONObject(0)
					.getJSONArray("ggtj");
			for (int i = 0; i < array.length(); i++) {
				JSONObject stock = array.getJSONObject(i);
				StockItem item = new StockItem();
				item.setCode(stock.getString("SecuCode")); // 股票代码
				item.setName(stock.getString("SecuAbbr")); // 股票简称
				item.setMax5d(stock.getString("max5d"));
				item.setMax5i(stock.getString("max5i"));
				item.setDtype(stock.getString("Dtype").trim());
				// An empty SelectLDate leaves the select date unset instead of letting getLong
				// throw and lose the whole list.
				if (!"".equals(stock.getString("SelectLDate")))
					item.setSelectDate(stock.getLong("SelectLDate"));
				list.add(item);
			}
		} catch (JSONException e) {
			Logger.print(LogName() + " --- fail!" + "  @" + this.toString()
					+ "  err：" + e.toString());
			// Any failure discards the entries parsed so far and returns null, so the list is all
			// or nothing.
			list = null;
		} catch (Exception e) {
			Logger.print(LogName() + " --- fail!" + "  @" + this.toString()
					+ "  err：" + e.toString());
			list = null;
		}
		return list;

	}

	@Override
	public void onRedoFail() {
		code = -1;
		message = ctx.getString(R.string.connect_failure);
		listener.onResult(this);	
	}

	public interface BriefStockListener {
		public void onResult(BriefStockRequest req);
	}
	
	public void setOnResultListener(BriefStockListener l) {
		if (l != null) {
			listener = l;
		}
	}
	
}
