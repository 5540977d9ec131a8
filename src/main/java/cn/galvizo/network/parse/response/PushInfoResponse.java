/*
 * Holds a return code, a return message and a list of PushInfoModel entries named Message; the
 * accessors store and return values unchanged, so any check of RetCode is left to the caller.
 */
package cn.galvizo.network.parse.response;

import cn.galvizo.network.parse.PushInfoModel;

import java.util.List;

public class PushInfoResponse {
	private int RetCode;
	private String RetMsg;

	private List<PushInfoModel> Message;

	public int getRetCode() {
		return RetCode;
	}

	public void setRetCode(int retCode) {
		RetCode = retCode;
	}

	public String getRetMsg() {
		return RetMsg;
	}

	public void setRetMsg(String retMsg) {
		RetMsg = retMsg;
	}

	public List<PushInfoModel> getMessage() {
		return Message;
	}

	public void setMessage(List<PushInfoModel> message) {
		Message = message;
	}
}
