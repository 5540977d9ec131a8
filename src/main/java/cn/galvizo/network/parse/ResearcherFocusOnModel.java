/*
 * Holds one researcher entry in a followed list, with the same fields and parse steps as
 * ResearcherFansModel except that it has no UserId. parse copies each key into its field, logs the
 * JSON text on the first failure and returns the same instance either way.
 */
package cn.galvizo.network.parse;

import org.json.JSONObject;

public class ResearcherFocusOnModel extends BaseModel
{
	/**
	 * If the class is serialized, keeping this value fixed lets streams written before compatible
	 * field changes still be read.
	 */
	private static final long serialVersionUID = -4646705519411963685L;
	
	private long researcherId;
	private String researcher;
	private String avatorUrl;
	private String IndustryCode;
	private String IndustryName;
	private int FansNum;
	private int FocusOnNum;
	private boolean HasAttentionedEachOther;

	/**
	 * HasAttentionedEachOther is read last, so an exception on any earlier key leaves it false on
	 * a fresh object. The getter cannot tell that case from a real false.
	 */
	@Override
	public BaseModel parse(JSONObject jObj)
	{
		try
		{
			researcherId = getLong(jObj, "researcherId");
			researcher = getString(jObj, "researcher");
			avatorUrl = getString(jObj, "avatorUrl");
			IndustryCode = getString(jObj, "IndustryCode");
			IndustryName = getString(jObj, "IndustryName");
			FansNum = getInt(jObj, "FansNum");
			FocusOnNum = getInt(jObj, "FocusOnNum");
			HasAttentionedEachOther = getBoolean(jObj, "HasAttentionedEachOther");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.out.println("------>[JSONException] responseString:" + jObj.toString());
		}

		return this;
	}

	public long getResearcherId()
	{
		return researcherId;
	}

	public void setResearcherId(long researcherId)
	{
		this.researcherId = researcherId;
	}

	public String getResearcher()
	{
		return researcher;
	}

	public void setResearcher(String researcher)
	{
		this.researcher = researcher;
	}

	public String getAvatorUrl()
	{
		return avatorUrl;
	}

	public void setAvatorUrl(String avatorUrl)
	{
		this.avatorUrl = avatorUrl;
	}

	public String getIndustryCode()
	{
		return IndustryCode;
	}

	public void setIndustryCode(String industryCode)
	{
		IndustryCode = industryCode;
	}

	public String getIndustryName()
	{
		return IndustryName;
	}

	public void setIndustryName(String industryName)
	{
		IndustryName = industryName;
	}

	public int getFansNum()
	{
		return FansNum;
	}

	public void setFansNum(int fansNum)
	{
		FansNum = fansNum;
	}

	public int getFocusOnNum()
	{
		return FocusOnNum;
	}

	public void setFocusOnNum(int focusOnNum)
	{
		FocusOnNum = focusOnNum;
	}

	/**
	 * The boolean getter uses the is prefix, so the property name exposed through the accessors is
	 * hasAttentionedEachOther.
	 */
	public boolean isHasAttentionedEachOther()
	{
		return HasAttentionedEachOther;
	}

	public void setHasAttentionedEachOther(boolean hasAttentionedEachOther)
	{
		HasAttentionedEachOther = hasAttentionedEachOther;
	}

}
