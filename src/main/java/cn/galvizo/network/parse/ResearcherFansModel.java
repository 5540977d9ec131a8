/*
 * Holds one researcher entry in a fans list. It is filled by parse from keys that match the field
 * names, returned as the same instance, and then read through getters. It implements Serializable
 * with a fixed version id, so instances can go through Java serialization. Its fields are those of
 * ResearcherFocusOnModel plus UserId.
 */
package cn.galvizo.network.parse;

import java.io.Serializable;

import org.json.JSONObject;

public class ResearcherFansModel extends BaseModel implements Serializable
{
	/**
	 * Keeping this value unchanged across compatible field changes lets earlier serialized
	 * instances still be read.
	 */
	private static final long serialVersionUID = 1L;
	private long researcherId;
	private String researcher;
	private String avatorUrl;
	private String IndustryCode;
	private String IndustryName;
	private int FansNum;
	private int FocusOnNum;
	private int UserId;
	private boolean HasAttentionedEachOther;

	/**
	 * The first read that throws ends the try block, the trace and JSON text go to standard
	 * output, and the partly filled object is returned. A failure on any earlier key therefore
	 * also leaves UserId and HasAttentionedEachOther unset.
	 */
	@Override
	public BaseModel parse(JSONObject jObj)
	{
		try
		{
			// researcherId is read and stored as long, while UserId, FansNum and FocusOnNum are
			// int.
			researcherId = getLong(jObj, "researcherId");
			researcher = getString(jObj, "researcher");
			avatorUrl = getString(jObj, "avatorUrl");
			IndustryCode = getString(jObj, "IndustryCode");
			IndustryName = getString(jObj, "IndustryName");
			FansNum = getInt(jObj, "FansNum");
			FocusOnNum = getInt(jObj, "FocusOnNum");
			UserId = getInt(jObj, "UserId");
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

	public int getUserId()
	{
		return UserId;
	}

	public void setUserId(int userId)
	{
		UserId = userId;
	}

	public boolean isHasAttentionedEachOther()
	{
		return HasAttentionedEachOther;
	}

	public void setHasAttentionedEachOther(boolean hasAttentionedEachOther)
	{
		HasAttentionedEachOther = hasAttentionedEachOther;
	}

}
