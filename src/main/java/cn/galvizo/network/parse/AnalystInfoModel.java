/*
 * Holds one analyst's profile as read from a JSON object. This covers identity, display name,
 * avatar, note, score, bound email and linked industry, plus follower and following counts and
 * whether the viewer already follows the analyst. parse fills the public fields through the
 * lenient BaseModel helpers and returns the same instance, so a missing or mistyped key leaves 0,
 * false or null instead of failing. The remaining members are plain accessors.
 */
package cn.galvizo.network.parse;

import cn.galvizo.Logger;

import org.json.JSONObject;

/**
 * 分析师账号登录实体
 */
public class AnalystInfoModel extends BaseModel {

	/**
	 * researcherId is a long read with getLong, while UserId below is an int read with getInt.
	 */
	public long researcherId;
	public String researcher;
	public String createTime;
	public int level;
	public String avatorUrl;
	public String note;
	
    public int FocusOnNum;//int在关注的人数量,我关注的人的数量
    
    public int Score;//int当前积分
    
    public String UserName;//string当前昵称
    
    /**
     * Holds the password string exactly as it comes in the response's Pwd key.
     */
    public String Pwd;//string当前密码
    
    public int UserId;//int当前登录用户的UserId
    
    public String EmailAddress;//string当前绑定的Email
    
    public String IndustryCode;//string关联的行业的Code
    
    public String IndustryName;//string关联的行业的名称

    public int FansNum ;//int主角的粉丝数量,我的粉丝数量
	
    public boolean HasAttentioned ;//bool浏览者是否已关注主角
	/**
	 * Reads fourteen keys. createTime and level are not read here and keep their values unless
	 * they are set through the setters. Keys are case-sensitive, so researcherId and Score must be
	 * spelled exactly as the server sends them.
	 */
	@Override
	public BaseModel parse(JSONObject jObj) {
		try {
			researcherId = getLong(jObj, "researcherId");
			researcher = getString(jObj, "researcher");
			avatorUrl = getString(jObj, "avatorUrl");
			note = getString(jObj, "note");
			
			Score = getInt(jObj, "Score");
			UserName = getString(jObj, "UserName");
			Pwd = getString(jObj, "Pwd");
			UserId = getInt(jObj, "UserId");
			EmailAddress = getString(jObj, "EmailAddress");
			IndustryCode = getString(jObj, "IndustryCode");
			IndustryName = getString(jObj, "IndustryName");
			FansNum = getInt(jObj, "FansNum");
			FocusOnNum = getInt(jObj, "FocusOnNum");
			HasAttentioned = getBoolean(jObj, "HasAttentioned");
		} catch (Exception e) {
			// The helpers swallow JSONException themselves, so this catch only sees other runtime
			// errors. It logs the whole object and still returns this.
			Logger.error("AnalystInfoModel", "parse   --[JSONException]--responseString："
							+ jObj.toString());
			e.printStackTrace();
		}
		return this;
	}

	public long getResearcherId() {
		return researcherId;
	}
	public void setResearcherId(long researcherId) {
		this.researcherId = researcherId;
	}
	public String getResearcher() {
		return researcher;
	}
	public void setResearcher(String researcher) {
		this.researcher = researcher;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public String getAvatorUrl() {
		return avatorUrl;
	}
	public void setAvatorUrl(String avatorUrl) {
		this.avatorUrl = avatorUrl;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}

	public int getScore() {
		return Score;
	}

	public void setScore(int score) {
		Score = score;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getPwd() {
		return Pwd;
	}

	public void setPwd(String pwd) {
		Pwd = pwd;
	}

	public int getUserId() {
		return UserId;
	}

	public void setUserId(int userId) {
		UserId = userId;
	}

	public String getEmailAddress() {
		return EmailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		EmailAddress = emailAddress;
	}

	public String getIndustryCode() {
		return IndustryCode;
	}

	public void setIndustryCode(String industryCode) {
		IndustryCode = industryCode;
	}

	public String getIndustryName() {
		return IndustryName;
	}

	public void setIndustryName(String industryName) {
		IndustryName = industryName;
	}

	public int getFansNum() {
		return FansNum;
	}

	public void setFansNum(int fansNum) {
		FansNum = fansNum;
	}

	public int getFocusOnNum() {
		return FocusOnNum;
	}

	public void setFocusOnNum(int focusOnNum) {
		FocusOnNum = focusOnNum;
	}

	/**
	 * Getter and setter for HasAttentioned, under a shorter name than the field.
	 */
	public boolean isAttentioned() {
		return HasAttentioned;
	}

	public void setAttentioned(boolean attentioned) {
		HasAttentioned = attentioned;
	}
	
	

}
