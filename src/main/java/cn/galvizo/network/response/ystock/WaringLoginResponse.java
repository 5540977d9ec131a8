/*
 * Reads a login reply into a status code, a token and two server entries, and keeps the raw text
 * for toString only on success.
 */
package cn.galvizo.network.response.ystock;

import cn.galvizo.network.response.YMResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 登陆返回值
 *
 */
public class WaringLoginResponse extends YMResponseBase {

	private static final long serialVersionUID = 8189188674398924797L;

	public int code;
	public String token;
	public String[] srvs;
	
	public String src;
	
	public WaringLoginResponse(JSONObject value) {
		try {
			code = formatCode(value);
			token = formatToken(value);
			srvs = formatSrvs(value);
			src = value.toString();
		} catch (JSONException ex) {
			ex.printStackTrace();
			resetDefault();
			// the response carries the session token, so it is not printed
			System.out
					.println("------>[JSONException] WaringLoginResponse");
		}
	}

	protected void resetDefault() {
		code = -1;
		token = "";
		srvs = null;
	}

	/**
	 * 读取 "srv1" 与 "srv2" 两个服务器地址
	 */
	protected String[] formatSrvs(JSONObject value) throws JSONException {
		// Both keys are required. A missing srv1 or srv2 throws, and the constructor then resets
		// code to -1, token to "" and srvs to null, even though code and token were already read.
		String[] temp = new String[2];

		temp[0] = value.getString("srv1");

		temp[1] = value.getString("srv2");

		return temp;
	}

	protected String formatToken(JSONObject value) throws JSONException {
		// A missing token yields "0", which differs from the "" left by resetDefault after a
		// failure.
		String temp = "0";
		if (value.has("token")) {
			temp = value.getString("token");
		}
		return temp;
	}

	protected int formatCode(JSONObject value) throws JSONException {
		int temp = -1;
		if (value.has("code")) {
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
