/*
 * Parses a push poll reply into counters, a news array of WaringInfoResponse items and an sy array
 * of WaringGroupResponse summaries, and keeps the raw text for toString only on success. Each key
 * is optional with a default (code -1, the others 0, arrays null). A present key of the wrong type
 * throws JSONException, which resets the fields through resetDefault and leaves src null.
 */
package cn.galvizo.network.response.ystock;

import cn.galvizo.network.response.YMResponseBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaringPushResponse extends YMResponseBase{

	private static final long serialVersionUID = 5299003814019575200L;

	public int code;
	public int total;
	public int unread;
	public int pushtime;
	public int refresh;
	
	public WaringInfoResponse[] news;
	public WaringGroupResponse[] sy;
	
	/**
	 * 最原始的文本
	 */
	public String src;
	
	public WaringPushResponse(JSONObject value) {
		try {
			code = formatCode(value);
			total = formatTotal(value);
			unread = formatUnread(value);
			refresh = formatRefresh(value);
			news = formatNews(value);
			sy = formatSY(value);
			// pushtime is read last and resetDefault does not touch it, so after any failure it
			// still holds its initial 0.
			pushtime = formatPushtime(value);
			src = value.toString();
		} catch (JSONException ex) {
			ex.printStackTrace();
			resetDefault();
			System.out
					.println("------>[JSONException] no 'total' :" + value.toString());
		}
	}

	private WaringGroupResponse[] formatSY(JSONObject value) throws JSONException {
		WaringGroupResponse[] retInfoArray = null;
		// Only presence is checked, so an sy value that is not an array, such as an empty string,
		// throws and resets the whole reply; an empty array gives null.
		if(value.has("sy")){
			//如果存在list就遍历这个list
			JSONArray listArray = value.getJSONArray("sy");
			int listLength = listArray.length();
			if (listArray == null || listLength == 0) {
				return retInfoArray;
			} else {
				//初始化数组大小
				retInfoArray = new WaringGroupResponse[listLength];
				for (int i = 0; i < listLength; i++) {
					//使用for循环一个一个解析值
					JSONObject itemObj = listArray.getJSONObject(i);
					WaringGroupResponse group = new WaringGroupResponse(itemObj);
					retInfoArray[i] = group;
				}
				return retInfoArray;
			}
		}
		return retInfoArray;
	}
	
	/**
	 * news":[{"m":1435813313,"n":"","t":"分时图形提醒 恒天海龙(600492)[15:48][成功]","s":600492}],
     * "total":0,
     * "code":0,
     * "unread":1,
     * "sy":[
     */
	private WaringInfoResponse[] formatNews(JSONObject value) throws JSONException {
		WaringInfoResponse[] retInfoArray = null;
		// The same rules apply as for sy: a non-array news value throws and resets everything, an
		// empty array gives null, and each object item parses on its own, so its errors only
		// default that item.
		if(value.has("news")){
			//如果存在list就遍历这个list
			JSONArray listArray = value.getJSONArray("news");
			int listLength = listArray.length();
			if (listArray == null || listLength == 0) {
				return retInfoArray;
			} else {
				//初始化数组大小
				retInfoArray = new WaringInfoResponse[listLength];
				for (int i = 0; i < listLength; i++) {
					//使用for循环一个一个解析值
					JSONObject itemObj = listArray.getJSONObject(i);
					WaringInfoResponse info = new WaringInfoResponse(itemObj);
					retInfoArray[i] = info;
				}
				return retInfoArray;
			}
		}
		return retInfoArray;
	}

	protected int formatRefresh(JSONObject value) throws JSONException {
		int temp = 0;
		if(value.has("refresh")){
			temp = value.getInt("refresh");
		}
		return temp;
	}


	/**
	 *  "total":0,
     * "code":0,
     * "unread":1,
     * "sy":[
	 */
	protected int formatUnread(JSONObject value) throws JSONException {
		int temp = 0;
		if(value.has("unread")){
			temp = value.getInt("unread");
		}
		return temp;
	}

	
	/**
	 * {"total":0,	
     * "code":0,
     * "unread":1,	
     * "sy":[
	 */
	protected int formatTotal(JSONObject value) throws JSONException {
		int temp = 0;
		if(value.has("total")){
			temp = value.getInt("total");
		}
		return temp;
	}
	/**
	 * {"code":0,
	 * 	"total":0,
	 * 	"unread":1,	
	 * 	"sy":[
	 */
	protected int formatCode(JSONObject value) throws JSONException {
		// -1 for an absent code keeps it apart from 0, the value the samples above show.
		int temp = -1;
		if(value.has("code")){
			temp = value.getInt("code");
		}
		return temp;
	}
	
	
	protected int formatPushtime(JSONObject value) throws JSONException {
		int temp = 0;
		if(value.has("pushtime")){
			temp = value.getInt("pushtime");
		}
		return temp;
	}
	

	protected void resetDefault() {
		code = -1;
		total = 0;
		unread = 0;
		news = null;
		refresh = 0;
		sy = null;
	}

	@Override
	public String toString() {
		if (src == null) {
			return super.toString();
		}
		return src;
	}
}
