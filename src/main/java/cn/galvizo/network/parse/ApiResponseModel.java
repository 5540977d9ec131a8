/*
 * Parses the common reply envelope of the research service, keeping the RetCode, RetMsg and
 * Message strings, and judges success from Message.
 */
package cn.galvizo.network.parse;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 网络请求返回内容的解析
 */
public class ApiResponseModel extends BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private String Message;
	private String RetCode;
	private String RetMsg;

	/**
	 * @return the retCode
	 */
	public String getRetCode() {
		return RetCode;
	}

	/**
	 * @param retCode
	 *            the retCode to set
	 */
	public void setRetCode(String retCode) {
		RetCode = retCode;
	}

	/**
	 * @return the retMsg
	 */
	public String getRetMsg() {
		return RetMsg;
	}

	/**
	 * @param retMsg
	 *            the retMsg to set
	 */
	public void setRetMsg(String retMsg) {
		RetMsg = retMsg;
	}

	/**
	 * True only when Message parses as an integer of zero or more. "0" and "15" succeed, while
	 * "-1", "ok" and null all give false; the last two fail because parseInt throws.
	 */
	public boolean isSuccess() {
		boolean flag = false;
		try {
			int mesCode = Integer.parseInt(Message);
			if (mesCode >= 0) {
				flag = true;
			}
		} catch (Exception e) {
		}
		return flag;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	/**
	 * Any missing key leaves its field null, which makes isSuccess return false when Message is
	 * absent.
	 */
	@Override
	public BaseModel parse(JSONObject jObj) {

		try {
			RetCode = getString(jObj, "RetCode");
			RetMsg = getString(jObj, "RetMsg");
			Message = getString(jObj, "Message");

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("------>[JSONException] responseString:"
					+ jObj.toString());
		}

		return this;
	}

}
