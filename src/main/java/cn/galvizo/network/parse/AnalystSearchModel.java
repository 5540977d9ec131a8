/*
 * Holds one entry of an analyst search reply. It covers the analyst's identity, industry, avatar
 * and follow state, together with content fields such as text, object type, owner id, column and
 * report type. parse reads every field from the JSON object through the BaseModel helpers and
 * returns the same instance; the rest are plain getters and setters.
 */
package cn.galvizo.network.parse;

import org.json.JSONObject;

/**
 * 搜索分析师返回值实体
 */
public class AnalystSearchModel extends BaseModel {
	public int Attention;// 在关注的人数量,我关注的人的数量
	public String IndustryCode;// 关联行业的Code
	public String IndustryName;// 关联行业的名称
	/**
	 * Kept as text: getString turns a numeric JSON value such as 42 into "42", unlike the int
	 * UserId of AnalystInfoModel.
	 */
	public String UserId;
	public int ResearcherId;
	public boolean HasAttentioned;// 浏览者是否已关注主角
	public String Researcher;// 分析师名称

    public int BelongId;// 所属
    public String Content;// 问答的内容
    public int Type;// 对象类型
    public int ColumnId;// 栏目ID
    public String ColumnName;// 栏目名称
    
    public String CreateTime;// 时间
    public String AvatorUrl;// 分析师头像
    
    /**
     * Read from the lower-case reportType key, the same key name that PushInfoModel's report type
     * uses.
     */
    public int reportType;// 报告类型
    
	/**
	 * Reads fifteen keys, and each missing or unconvertible one leaves 0, false or null. Key
	 * lookup is case-sensitive, so reportType is matched in lower camel case while the other keys
	 * start with a capital.
	 */
	@Override
	public BaseModel parse(JSONObject jObj) {
		try {
			Researcher = getString(jObj,"Researcher");
			ResearcherId = getInt(jObj,"ResearcherId");
			
			Attention = getInt(jObj,"Attention");
			IndustryCode = getString(jObj,"IndustryCode");
			IndustryName = getString(jObj,"IndustryName");
			UserId = getString(jObj,"UserId");
			HasAttentioned = getBoolean(jObj,"HasAttentioned");
			Content = getString(jObj, "Content");
			
			Type = getInt(jObj,"Type");
			BelongId = getInt(jObj,"BelongId");
			
			ColumnId = getInt(jObj,"ColumnId");
			ColumnName = getString(jObj,"ColumnName");
			
			CreateTime = getString(jObj,"CreateTime");
			AvatorUrl = getString(jObj,"AvatorUrl");
			
			reportType = getInt(jObj,"reportType");
		
		
		} catch (Exception e) {
			// Reached only by errors other than JSONException, which the helpers already absorb.
			// The partly filled object is still returned.
			e.printStackTrace();

			System.out.println("------>[JSONException] responseString:"
					+ jObj.toString());
		}
		return this;
	}

	public String getResearcher() {
		return Researcher;
	}

	public void setResearcher(String researcher) {
		Researcher = researcher;
	}

	public int getResearcherId() {
		return ResearcherId;
	}

	public void setResearcherId(int researcherId) {
		ResearcherId = researcherId;
	}

	public int getAttention() {
		return Attention;
	}

	public void setAttention(int attention) {
		Attention = attention;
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

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public boolean isHasAttentioned() {
		return HasAttentioned;
	}

	public void setHasAttentioned(boolean hasAttentioned) {
		HasAttentioned = hasAttentioned;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public int getBelongId() {
		return BelongId;
	}

	public void setBelongId(int belongId) {
		BelongId = belongId;
	}

	public int getColumnId() {
		return ColumnId;
	}

	public void setColumnId(int columnId) {
		ColumnId = columnId;
	}

	public String getColumnName() {
		return ColumnName;
	}

	public void setColumnName(String columnName) {
		ColumnName = columnName;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getAvatorUrl() {
		return AvatorUrl;
	}

	public void setAvatorUrl(String avatorUrl) {
		AvatorUrl = avatorUrl;
	}

	public int getReportType() {
		return reportType;
	}

	public void setReportType(int reportType) {
		this.reportType = reportType;
	}
	
	

}
