/*
 * Parses one alert item from JSON into string and int fields plus a list of securities, and keeps
 * the raw text for toString only when every field parsed. Absent keys fall back to defaults,
 * mostly "" or 0, with modsec at -1. Any JSONException from a wrongly typed value resets all
 * fields through resetDefault and leaves src null. The securities list accepts entries keyed
 * either _C/_N or code/name and turns each code into an integer for CGoodsName.
 */
package cn.galvizo.network.response.ystock;

import cn.galvizo.data.CGoodsName;
import cn.galvizo.network.response.YMResponseBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * "time":"1435809216",   
"bkorzslist":null,   
"content":"  ",   
"top":1,   
"newsid":"10000059",   
"bkname":"当前组合",   
"title":"透明价格提醒 反弹至18.39元(18.31%)[15:20][累计9.1%]",   
"bkid":0},

 *
 */
public class WaringInfoResponse extends YMResponseBase{

	private static final long serialVersionUID = -329786596120362682L;

	public String bkid;
	public String bkname;
	public String newsid;
	public String title;
	/**
	 * Null when missing or empty, or when any entry has an empty or non-numeric code. Otherwise it
	 * holds numeric codes built by formatBKorzslist.
	 */
	public CGoodsName[] bkorzslist;
	public String time;
	public String content;
	public String stk_list;
	public String encode;
	public int top;
	public int modsec;
	

	/**
	 * modsec resets to 0 here but defaults to -1 when it is simply absent, so these two cases can
	 * be told apart.
	 */
	protected void resetDefault() {
		bkid = "";
		bkname = "";
		newsid = "";
		title = "";
		bkorzslist = null;
		content = "";
		time = "";
		top = 0;
		stk_list = "";
		modsec = 0;
		encode = "";
	}
	/**
	 * 最原始的文本
	 */
	private String src;
	
	public WaringInfoResponse(JSONObject value) {
		try {
			bkid = formatBKid(value);
			bkname = formatBKname(value);
			newsid = formatNewsid(value);
			title = formatTitle(value);
			content = formatContent(value);
			time = formatTime(value);
			top = formatTop(value);
			bkorzslist = formatBKorzslist(value);
			stk_list = formatStock(value);
			modsec = formatModSec(value);
			encode = formatEncodeid(value);
			// Assigned last, so src stays null after any failure; resetDefault does not clear it.
			src = value.toString();
		} catch (JSONException ex) {
			ex.printStackTrace();
			resetDefault();
			System.out.println("------>[JSONException] responseString:" + value.toString());
		}
	}
	
	private int formatModSec(JSONObject value) throws JSONException {
		// -1 marks an absent modsec.
		int temp = -1;
		if (value.has("modsec")) {
			temp = value.getInt("modsec");
		}
		return temp;
	}
	
	private String formatStock(JSONObject value) throws JSONException {
		String temp = "";
		if (value.has("stk_list")) {
			temp = value.getString("stk_list");
		}
		return temp;
	}
	
	/**
	 * Returns null when the list is missing or empty, or when any entry has an empty code or one
	 * that is no number. One such entry drops the whole list, not just that entry.
	 */
	private CGoodsName[] formatBKorzslist(JSONObject value) throws JSONException {
		CGoodsName[] retStockArray = null;
		// The isNull test makes a JSON null, as in the sample above, give null instead of making
		// getJSONArray throw.
		if(value.has("bkorzslist") && !value.isNull("bkorzslist") && !value.get("bkorzslist").toString().equals("")){
			//如果存在list就遍历这个list
			JSONArray listArray = value.getJSONArray("bkorzslist");
			int listLength = listArray.length();
			if (listArray == null || listLength == 0) {
				return retStockArray;
			} else {
				//初始化数组大小
				retStockArray = new CGoodsName[listLength];
				for (int i = 0; i < listLength; i++) {
					//使用for循环一个一个解析值
					JSONObject stockObj = listArray.getJSONObject(i);
					// An entry with neither key pair keeps these defaults and becomes code 0 with
					// an empty name rather than being skipped.
					String temp = "0";
					String stockName = "";
					if(stockObj.has("_C") && stockObj.has("_N")){
						if(stockObj.getString("_C").length()==0){
							return null;
						}
						temp = stockObj.getString("_C");//代码
						stockName = stockObj.getString("_N");//名称
					}else if(stockObj.has("code") && stockObj.has("name")){
						if(stockObj.getString("code").length()==0){
							return null;
						}
						temp = stockObj.getString("code");//代码
						stockName = stockObj.getString("name");//名称
					}
					// Examples: "BK0477" becomes "2000477" and parses to 2000477, a four-character
					// "0477" also becomes "2000477", and a six-digit "600492" is left as it is.
					// contains matches "BK" anywhere, and replace swaps every occurrence.
					if(temp.contains("BK")){//将"BK"前缀替换为"200"
						temp = temp.replace("BK", "200");
					}else if(temp.length()==4){//四位代码前补"200"
						String head = "200";
						temp = head+temp;
					}
					// A code that is still not a number drops the whole list, as an empty code does.
					try {
						// A code too long for an int, such as eleven digits, also throws
						// NumberFormatException here and so drops the whole list.
						retStockArray[i] = new CGoodsName(Integer.parseInt(temp), stockName);
					} catch (NumberFormatException e) {
						return null;
					}
				}
				return retStockArray;
			}
		}
		return null;
	}

	protected String formatBKid(JSONObject value) throws JSONException {
		String temp = "";
		if(value.has("bkid")){
			temp = value.getString("bkid");
		}
		return temp;
	}

	protected String formatBKname(JSONObject value) throws JSONException {
		String temp = "";
		if(value.has("bkname")){
			temp = value.getString("bkname");
		}
		return temp;
	}

	protected String formatNewsid(JSONObject value) throws JSONException {
		String temp = "";
		if(value.has("newsid")){
			temp = value.getString("newsid");
		}
		return temp;
	}

	protected String formatTitle(JSONObject value) throws JSONException {
		String temp = "";
		if(value.has("title")){
			temp = value.getString("title");
		}
		return temp;
	}

	protected String formatContent(JSONObject value) throws JSONException {
		String temp = "";
		if(value.has("content")){
			temp = value.getString("content");
		}
		return temp;
	}

	protected String formatTime(JSONObject value) throws JSONException {
		String temp = "";
		if(value.has("time")){
			temp = value.getString("time");
		}
		return temp;
	}

	protected int formatTop(JSONObject value) throws JSONException {
		int temp = 0;
		// The equality test matches only the string ""; any other value goes to getInt, which
		// throws if it cannot be read as a number.
		if(value.has("top") && !value.get("top").equals("")){
			temp = value.getInt("top");
		}
		return temp;
	}
	
	protected String formatEncodeid(JSONObject value) throws JSONException {
		String temp = "";
		if(value.has("encode")){
			temp = value.getString("encode");
		}
		return temp;
	}

	@Override
	public String toString() {
		if (src == null) {
			return super.toString();
		}
		return src;
	}
}
