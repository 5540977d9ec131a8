/*
 * Holds a user's push notification settings read from a JSON object: the record id, the user id,
 * whether report and analyst notifications are on, and a creation time string.
 */
package cn.galvizo.network.parse;

import org.json.JSONObject;

/**
 * 推送设置
 * "{\"Id\":14,\"UserId\":0,\"CanReportNotify\":true,\"CanResearcherNotify\":true,\"CreateTime\":\"0001-01-01 00:00:00\"}"
 */
public class PushSettingModel extends BaseModel{
	
	/**
	 * Fixed version id used by Java serialization, which BaseModel enables.
	 */
	private static final long serialVersionUID = 1L;
	private int Id;
	private int UserId;
	private boolean CanReportNotify;
	private boolean CanResearcherNotify;
	private String CreateTime;
	
	/**
	 * Reads five keys. Absent flags stay false and absent numbers stay 0, so a reply without
	 * CanReportNotify reads as notifications turned off.
	 */
	@Override
	public BaseModel parse(JSONObject jObj) {
		try {
			Id = getInt(jObj, "Id");
			UserId = getInt(jObj, "UserId");
			CanReportNotify = getBoolean(jObj, "CanReportNotify");
			CanResearcherNotify = getBoolean(jObj, "CanResearcherNotify");
			CreateTime = getString(jObj, "CreateTime");
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("------>[JSONException] responseString:"
					+ jObj.toString());
		}
		return this;
	}
	
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	public int getUserId() {
		return UserId;
	}
	public void setUserId(int userId) {
		UserId = userId;
	}
	public boolean isCanReportNotify() {
		return CanReportNotify;
	}
	public void setCanReportNotify(boolean canReportNotify) {
		CanReportNotify = canReportNotify;
	}
	public boolean isCanResearcherNotify() {
		return CanResearcherNotify;
	}
	public void setCanResearcherNotify(boolean canResearcherNotify) {
		CanResearcherNotify = canResearcherNotify;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	
	
}
