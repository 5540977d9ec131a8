/*
 * Reads a board id, a security code and a name from a JSON object; all three keys are required.
 */
package cn.galvizo.network.response.ystock;

import cn.galvizo.network.response.YMResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class WaringGroupSubResponse extends YMResponseBase {

	private static final long serialVersionUID = -1047310496489051068L;

	/**
	 * 板块ID
	 */
	public String bkid = "";
	/**
	 * 证券代码
	 */
	public String encode = "";
	/**
	 * 证券名称
	 */
	public String enname = "";
	
	public WaringGroupSubResponse(JSONObject jobj) {
		
		try {
			// Each getString throws on a missing key; the catch keeps the values already read and
			// leaves the later fields at their initial empty strings.
			bkid = jobj.getString("bkid");
			
			encode = jobj.getString("encode");
			
			enname = jobj.getString("enname");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
