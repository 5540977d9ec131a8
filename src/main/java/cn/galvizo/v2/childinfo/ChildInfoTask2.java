/*
 * Runs as an Android AsyncTask that passes the parameter map given to execute through fetch in the
 * background and hands the resulting string to handleResponse on the UI side, which reports to a
 * MessageHandler. A null response, or one for which JsonUtils.hasJsonKey finds a "code" key, sets
 * MessageHandler.errorMessage and sends an empty message with what -1. Any other response is
 * parsed into a ChildInfo and sent in the message bundle under "childinfo", using the what id
 * given to the constructor. Parsing reads root[0].data[0] and, from it, DESCRIBE[0], the INCOME
 * list and mod[0].modtime, and splits stock code and name pairs out of bracketed segments of
 * PublContent.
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

public class ChildInfoTask2 extends AsyncTask<Object, Object, Object> {

	private Context context = null;
	private MessageHandler handler = null;
	private HashMap<String, String> params;
	
	/**
	 * Used only on the success message; both failure paths send -1 instead.
	 */
	private int what;// 消息id号
	
	public ChildInfoTask2(Context ctx, MessageHandler handler, int what) {
		context = ctx;
		this.handler = handler;
		this.what = what;
	}

	@Override
	protected String doInBackground(Object... params) {
		// Only the first execute argument is used, and it must be a HashMap<String, String> or
		// this cast fails.
		return fetch((HashMap<String, String>) params[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResponse((String) result);
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		updateProgress((Integer[]) values);
	}

	protected String fetch(HashMap<String, String>... params) {

		// The map is kept in a field, so it is still on the task after the background step.
		this.params = params[0];

		return buildUrl(this.params);
	}

	private String buildUrl(HashMap<String, String> params) {
		return null;
	}

	protected void updateProgress(Integer... values) {
		super.onProgressUpdate(values);
	}

	protected void handleResponse(String response) {

		super.onPostExecute(response);

		if (response == null) {

			MessageHandler.errorMessage = context.getString(R.string.connect_failure);
			handler.sendEmptyMessage(-1);

		} else {
			// A "code" key is treated as a server-side error reply rather than data.
			if (JsonUtils.hasJsonKey(response, "code")) {
				MessageHandler.errorMessage = context.getString(R.string.return_null);
				handler.sendEmptyMessage(-1);
			} else {
				ChildInfo childInfo = parseChildInfo(response);
				// 解释报文
				Message msg = handler.obtainMessage();
				// putSerializable takes a Serializable, so ChildInfo has to implement it for this
				// line to compile.
				msg.getData().putSerializable("childinfo", childInfo);
				msg.what = what;
				handler.sendMessage(msg);
			}
		}

	}

	// 解析报文数据
	private ChildInfo parseChildInfo(String response) {



		ChildInfo childInfo = new ChildInfo();

		// A JSONException at any step is only printed, and the ChildInfo is returned with whatever
		// fields were set before the failure.
		try {
			JSONObject json = new JSONObject(response);
			JSONArray jsonArr = json.getJSONArray("root");
			JSONObject jsonObj = jsonArr.getJSONObject(0);
			JSONArray jsonData = jsonObj.getJSONArray("data");
			JSONObject jsonDescribe = jsonData.getJSONObject(0);
			JSONArray jsonDescribe0 = jsonDescribe.getJSONArray("DESCRIBE");
			JSONObject jsonDescribe1 = jsonDescribe0.getJSONObject(0);
			childInfo.setModTime(jsonDescribe1.getLong("ModTime"));
			childInfo.setDataType(jsonDescribe1.getInt("DataType"));
			childInfo.setPublContent(jsonDescribe1.getString("PublContent"));
            // Must come after setPublContent, because parseStocks reads the stock list back out of
            // getPublContent.
            childInfo=parseStocks(childInfo);
			JSONArray jsonIncome = jsonDescribe.getJSONArray("INCOME");
			List<StockItem> incomeStocks = new ArrayList<StockItem>();
			for (int i = 0; i < jsonIncome.length(); i++) {
				JSONObject jitem = jsonIncome.getJSONObject(i);

				StockItem si = new StockItem();
				si.setCode(jitem.getString("SecuCode"));
				si.setName(jitem.getString("SecuAbbr"));
				si.setMax5d(jitem.getString("max5d"));
				si.setMax5i(jitem.getString("max5i"));
				// An empty SelectLDate leaves the select date unset instead of letting getLong
				// fail on "".
				if(!"".equals(jitem.getString("SelectLDate"))){
					si.setSelectDate(jitem.getLong("SelectLDate"));
				}
				
				incomeStocks.add(si);
			}
			childInfo.setIncomeStocks(incomeStocks);
			
			JSONArray jsonMod = jsonDescribe.getJSONArray("mod");
			JSONObject jsonMod0 = jsonMod.getJSONObject(0);
			// Same rule as SelectLDate: an empty modtime leaves the update time unset.
			if(!"".equals(jsonMod0.getString("modtime"))){
				childInfo.setUpdateTime(jsonMod0.getLong("modtime"));
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return childInfo;
	}
	
	//解析stocks
	private ChildInfo parseStocks(ChildInfo info){
		List<StockItem> stocks = new ArrayList<StockItem>();
		
		// Non-greedy matching gives one entry for each bracket pair, so "x [1|A] y [2|B]" gives
		// "1|A" and "2|B".
		List<String> temp = extractBracketed(info.getPublContent());
		 for(int i=0; i<temp.size(); i++) {
			 // Each segment needs a code and a name, e.g. "[600000|Name]" gives code "600000" and
			 // name "Name". With "[600000]" or "[600000|]", mm has one element, and the segment
			 // is skipped.
			 String[] mm = temp.get(i).split("[|]");
			 if (mm.length < 2) {
				 continue;
			 }
			 StockItem si = new StockItem();
			 si.setCode(mm[0]);
			 si.setName(mm[1]);
			 stocks.add(si);
		    }
		
	   
		info.setStocks(stocks);
	return info;
	}
	
	
	private List<String> extractBracketed(String s) {
		    List<String> ret = new ArrayList<String>();
		    String patternStr = "\\[(.*?)\\]";
		    Matcher matcher = Pattern.compile(patternStr).matcher(s);
		    while (matcher.find()) {
			    ret.add(matcher.group(1));
		      }
		    return ret;
		    }

	
}
