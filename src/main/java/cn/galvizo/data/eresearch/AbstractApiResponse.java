/*
 * Abstract base for API response objects that carries a return code and a return message as plain
 * strings, each with a getter and a setter.
 */
package cn.galvizo.data.eresearch;

public abstract class AbstractApiResponse{
	
	private String RetCode;
	private String RetMsg;
	
	public String getRetCode() {
		return RetCode;
	}
	public void setRetCode(String retCode) {
		RetCode = retCode;
	}
	public String getRetMsg() {
		return RetMsg;
	}
	public void setRetMsg(String retMsg) {
		RetMsg = retMsg;
	}
	
}
