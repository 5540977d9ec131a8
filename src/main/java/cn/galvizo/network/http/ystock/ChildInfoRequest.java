/*
 * Walks a list of child module codes one at a time, reusing this single request object. Each round
 * sends one code with its locally stored mod time and parses the reply into a ChildInfo. It then
 * saves fresh data through SqliteChildDao, collects results, advances index and relaunches itself
 * until every code is done, then calls the listener. A code-0 reply stops the loop to log in to
 * push again. Exhausted retries end it through onRedoFail with whatever results were gathered.
 */
package cn.galvizo.network.http.ystock;

import android.content.Context;

import cn.galvizo.AppGlobal;
import cn.galvizo.Logger;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.push.PushService2;
import cn.galvizo.v2.model.ChildInfo;
import cn.galvizo.v2.model.StockItem;
import cn.galvizo.v2.database.SqliteChildDao;
import cn.galvizo.v2.net.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 可以循环请求子项模块的请求类 */
public class ChildInfoRequest extends RetryStringRequest {

	/**
	 * Elements are copied in, so later changes to the caller's list do not affect the loop.
	 */
	private ArrayList<String> childCodes = new ArrayList<String>();
	/**
	 * Position of the code being fetched, read by initParamOnLaunch and parseModule; only
	 * onStringRequestSuccess advances it.
	 */
	private int index = 0;
	/**
	 * Mod time sent for the current code; a value above zero lets a reply without fresh data fall
	 * back to the stored ChildInfo.
	 */
	private long modTime = 0;
	/**
	 * Parsed reply for the current code, passed from onPreProcess to onStringRequestSuccess and
	 * cleared after each round.
	 */
	private ChildInfo pendingInfo = null;
	
	/**
	 * Fresh data is written to the database whatever this says; the flag only decides whether
	 * infos are collected into results.
	 */
	private boolean saveToDb = true;
	
	public ArrayList<ChildInfo> results = new ArrayList<ChildInfo>();
	public String message = "";
	public int code = -1;
	
	
	private ChildInfoListener listener = new NoOpChildInfoListener(this);
	
	
	public ChildInfoRequest(Context ctx, ArrayList<String> childCodes) {
		super(ctx, "hg-child");
		for (String code : childCodes)
			this.childCodes.add(code);
		index = 0;
		saveToDb = true;
	}
	
	public ChildInfoRequest(Context ctx, ArrayList<String> childCodes, 
			boolean saveToDb) {
		super(ctx, "hg-child");
		for (String code : childCodes)
			this.childCodes.add(code);
		index = 0;
		this.saveToDb = saveToDb;
	}
	
	@Override
	public boolean initParamOnLaunch() {
		
		// Refuses to launch past the end, which also covers an empty code list, and leaves a
		// failure code and message.
		if (index >= childCodes.size()) {
			code = -1;
			message = ctx.getString(R.string.connect_failure);
			return false;
		}
		
		set_get(AppGlobal.getHostUrl() + "/dingou/info");
		modTime = SqliteChildDao.getInstance(ctx).getChildModTime(
				childCodes.get(index));
		add_param("token", PushService2.waringToken);
		add_param("type", childCodes.get(index));
		add_param("modtime", "" + modTime);
		
		Logger.print(LogName() + " --- @" + this.toString() 
				+ " url: " + getUrlWithQueryString());
		return true;
	}

	@Override
	public void onStringRequestSuccess() {
		// Code 0 is treated as an invalid token: the loop stops without advancing index or calling
		// the listener, and push login is redone.
		if (code == 0) {
			Logger.print(LogName() + " --- invalid token!  @" + this.toString()
					+ "  - 重新登录预警");
			code = -1;
			reLoginPushService();
			
		} else {		
			if (pendingInfo != null) {
				
				try {
					SqliteChildDao sqliteChildDao = SqliteChildDao.getInstance(ctx);
					// A database error is only logged, so the loop still moves on to the next
					// code.
					sqliteChildDao.saveChild(pendingInfo);
				} catch (Exception e) {
					Logger.print(LogName() + " --- save to db fail!" 
							+ "  @"+ this.toString() + "  err：" + e.toString());
				}
				
				if (saveToDb) {
					results.add(pendingInfo);
				}
				
			} else if (saveToDb && modTime > 0) {
				
				// With a stored copy, the cached info stands in for this code. For example, with
				// codes A and B where A returns data and B returns a code key, results hold A's
				// parsed info and then B's stored one.
				pendingInfo = SqliteChildDao.getInstance(ctx).
						getChildById(childCodes.get(index));
				if (pendingInfo != null) {
					results.add(pendingInfo);
				}
				
			}
			
			pendingInfo = null;
			modTime = 0;
			index ++;
			// The same object is relaunched, and initParamOnLaunch rebuilds the parameters from
			// the advanced index.
			if (index < childCodes.size()) {
				reset();
				action();
				
			} else {
				listener.onResult(this);	
			}
		}
	}

	@Override
	public void onPreProcess() {
		try {
			String body = getResponseString();
			
			if (body == null || body.length() == 0) {
				code = -1;
				message = ctx.getString(R.string.connect_failure);
				
			} else {
				Logger.print(LogName() + " --- 返回: "+ body + "  @"+ this.toString());
				
				if (JsonUtils.hasJsonKey(body, "code")) {
					code = JsonUtils.getJsonInt(body, "code");
					// Code 0 gets no message because onStringRequestSuccess handles it by logging
					// in again.
					if (code != 0) {
						message = ctx.getString(R.string.return_null);
					}
				} else {
					code = 1;
					pendingInfo = parseModule(body);
				}
			}
		} catch (Exception e) {
			Logger.print(LogName() + " --- preTreatOnSuccess fail!"
					+ "  @"+ this.toString() + "  err：" + e.toString());
			code = -1;
			message = "";
		}
	}

	private ChildInfo parseModule(String body) {
		ChildInfo cb = new ChildInfo();
		try {
			// Expects root[0].data[0] to hold the DESCRIBE, INCOME, ModuleXX and mod arrays; any
			// missing piece throws and the whole ChildInfo becomes null.
			JSONObject result = new JSONObject(body).getJSONArray("root").getJSONObject(0).getJSONArray("data").getJSONObject(0);
			
			JSONObject describe = result.getJSONArray("DESCRIBE").getJSONObject(0);
			cb.setDescribeModTime(describe.getLong("ModTime"));
			cb.setDataType(describe.getInt("DataType"));
			cb.setContent(describe.getString("PublContent"));
			
			// Bound stocks are read from the PublContent text, so the content must be set before
			// this call.
			cb = attachStocks(cb);			
			
			// 解析 INCOME 数据
			JSONArray array = result.getJSONArray("INCOME");
			List<StockItem> stocks = new ArrayList<StockItem>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject stock = array.getJSONObject(i);
				StockItem item = new StockItem();
				item.setCode(stock.getString("SecuCode")); // 股票代码
				item.setName(stock.getString("SecuAbbr")); // 股票简称
				item.setMax5d(stock.getString("max5d"));
				item.setMax5i(stock.getString("max5i"));
				if (!"".equals(stock.getString("SelectLDate")))
					item.setSelectDate(stock.getLong("SelectLDate"));
				stocks.add(item);
			}
			cb.setIncomeStocks(stocks);
			
			// 解析 ID
			cb.setId(childCodes.get(index));		
			
			// 解析 ModuleCode
			JSONArray tmp = result.getJSONArray("ModuleXX");
			JSONObject name = tmp.getJSONObject(0);
			if (name == null) {
				Logger.print(LogName() + " --- fail!" + "  no ModuleXX, why?");
				return null;
			}
			cb.setModuleCode(name.getString("ModuleCode"));
			
			// 解析 modTime
			JSONObject p = result.getJSONArray("mod").getJSONObject(0);
			// An empty modtime string leaves the mod time unset rather than making getLong throw.
			if (!"".equals(p.getString("modtime"))) {
				cb.setModTime(p.getLong("modtime"));
			}
		} catch (JSONException e) {
			Logger.print(LogName() + " --- fail!" + "  @" + this.toString()
					+ "  err：" + e.toString());
			cb = null;
		} catch (Exception e) {
			Logger.print(LogName() + " --- fail!" + "  @" + this.toString()
					+ "  err：" + e.toString());
			cb = null;
		}
		return cb;
	}
	
	/**
	 * 将内容中 [代码|名称] 形式的股票解析出来
	 */
	private ChildInfo attachStocks(ChildInfo data){
		List<StockItem> stocks = new ArrayList<StockItem>();
		List<String> result = extractBrackets(data.getContent());
		for (int i = 0; i < result.size(); i++) {
			// The pattern is a character class for a literal pipe, so "123|Foo" gives code 123 and
			// name Foo. Parts after the second are ignored, and a piece without a pipe is skipped.
			String[] s = result.get(i).split("[|]");
			if (s.length < 2)
				continue;
			StockItem item = new StockItem();
			item.setCode(s[0]);
			item.setName(s[1]);
			stocks.add(item);
		}
		data.setBoundStocks(stocks);
		return data;
	}
	
	/**
	 * 返回[]中的字符串
	 */
	private List<String> extractBrackets(String content) {
		List<String> result = new ArrayList<String>();
		// The lazy group stops at the first closing bracket, so "[a|b] x [c|d]" yields "a|b" and
		// "c|d" rather than one long span.
		String patternString = "\\[(.*?)\\]";
		Pattern p = Pattern.compile(patternString);
		Matcher m = p.matcher(content);
		while (m.find()) {
			result.add(m.group(1));
		}
		return result;
	}

	@Override
	public void onRedoFail() {
		// Ends the loop early; results keep the infos gathered for codes before the failing one.
		code = -1;
		message = ctx.getString(R.string.connect_failure);
		listener.onResult(this);	
	}

	public interface ChildInfoListener {
		public void onResult(ChildInfoRequest req);
	}
	
	public void setOnResultListener(ChildInfoListener l) {
		if (l != null) {
			listener = l;
		}
	}
	
}
