/*
 * Reads one group summary (id, name and three counts) from a JSON object shaped like the sample,
 * and keeps the raw text for toString.
 */
package cn.galvizo.network.response.ystock;

import cn.galvizo.network.response.YMResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * { "bkid":"1299", "bkname":"组合应用投顾", "all":4, "top":2, "unread":1}
 * 
 */
public class WaringGroupResponse extends YMResponseBase {

	private static final long serialVersionUID = 4386271843677797600L;

	public String bkid;
	public String bkname;
	public int all;
	public int top;
	public int unread;

	/**
	 * For the sample, unread is 1, top is 2 and all is 4.
	 */
	protected int formatUnread(JSONObject value) throws JSONException {
		int temp = 0;
		if(value.has("unread")){
			temp = value.getInt("unread");
		}
		return temp;
	}

	protected int formatTop(JSONObject value) throws JSONException {
		int temp = 0;
		if(value.has("top")){
			temp = value.getInt("top");
		}
		return temp;
	}

	protected int formatAll(JSONObject value) throws JSONException {
		int temp = 0;
		if(value.has("all")){
			temp = value.getInt("all");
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

	protected String formatBKid(JSONObject value) throws JSONException {
		String temp = "";
		if(value.has("bkid")){
			temp = value.getString("bkid");
		}
		return temp;
	}

	/**
	 * 最原始的文本
	 */
	public String src;
	
	/**
	 * Absent keys give "" or 0, but a JSONException brings no reset: fields read before the
	 * failing one keep their values, later ones stay null or 0, and src stays null.
	 */
	public WaringGroupResponse(JSONObject value) {
		try {
			bkid = formatBKid(value);
			bkname = formatBKname(value);
			all = formatAll(value);
			top = formatTop(value);
			unread = formatUnread(value);
			// Set last, so a non-null src means every field above was read.
			src = value.toString();
		} catch (JSONException ex) {
			ex.printStackTrace();
			System.out
					.println("------>[JSONException] responseString:" + value.toString());
		}
	}
	

	@Override
	public String toString() {
		if (src == null) {
			return super.toString();
		}
		return src;
	}
}
