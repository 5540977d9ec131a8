/*
 * Parses a home-page response into a status code and an array of group summaries built by
 * WaringGroupResponse, and keeps the raw JSON text for toString only when parsing succeeded. On
 * any JSONException, code becomes -1 and sy becomes null.
 */
package cn.galvizo.network.response.ystock;

import cn.galvizo.network.response.YMResponseBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaringHomePageResponse extends YMResponseBase{

	private static final long serialVersionUID = -1092903910022908511L;

	public int code;
	
	public WaringGroupResponse[] sy;
	
	public String src;
	
	public WaringHomePageResponse(JSONObject value) {
		try {
			code = formatCode(value);
			sy = formatSY(value);
			src = value.toString();
		} catch (JSONException ex) {
			ex.printStackTrace();
			resetDefault();
			System.out
					.println("------>[JSONException] WaringHomePageResponse:" + value.toString());
		}
	}

	protected void resetDefault() {
		code = -1;
		sy = null;
	}

	private WaringGroupResponse[] formatSY(JSONObject value) throws JSONException {
		WaringGroupResponse[] retInfoArray = null;
		// Only presence is checked, so an sy value that is not an array makes getJSONArray throw,
		// which resets the whole response. An empty array gives null.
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
					// Each group catches its own JSON errors, so a malformed group object leaves a
					// partly filled entry rather than failing here.
					WaringGroupResponse group = new WaringGroupResponse(itemObj);
					retInfoArray[i] = group;
				}
				return retInfoArray;
			}
		}
		return retInfoArray;
	}
	
	protected int formatCode(JSONObject value) throws JSONException {
		int temp = -1;
		if(value.has("code")){
			temp = value.getInt("code");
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
