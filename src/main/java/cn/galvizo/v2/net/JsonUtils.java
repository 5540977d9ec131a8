/*
 * Reads single values from JSON object text with org.json, parsing the whole string again on every
 * call and turning null input or any JSONException into a fixed fallback.
 */
package cn.galvizo.v2.net;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	/**
	 * @param key json中的键名
	 * @return json中键名的对应的值
	 */
	public static String getJsonString(String json, String key) {
		if (json == null || key == null) {
			return null;
		}
		try {
			JSONObject jo = new JSONObject(json);
			// getString throws for a missing key, so a missing key and malformed JSON both end in
			// null.
			return jo.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * @param key json中的键名
	 * @return json中键名的对应的值
	 */
	public static int getJsonInt(String json, String key) {
		if (json == null || key == null) {
			return -1;
		}
		try {
			JSONObject jo = new JSONObject(json);
			// A missing key or a non-numeric value throws JSONException and yields -1.
			return jo.getInt(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	/**
	 * @return key是否存在于json中
	 */
	public static boolean hasJsonKey(String json, String key){
		if (json == null || key == null) {
			return false;
		}
		try {
			JSONObject jo = new JSONObject(json);
			return jo.has(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

}
