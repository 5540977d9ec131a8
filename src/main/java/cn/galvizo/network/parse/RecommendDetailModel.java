/*
 * Holds one stock entry of a portfolio, filled either by the three-argument constructor or by
 * parse reading a JSON object whose keys match the field names. parse copies each key into its
 * field and returns the same instance, so a call can be chained after construction.
 * getIntegerStockCode turns the text code into a number with a market-style prefix. The other
 * accessors read and write the fields with no checks.
 */
package cn.galvizo.network.parse;

import cn.galvizo.Logger;

import org.json.JSONObject;

public class RecommendDetailModel extends BaseModel
{
	private String StockCode;			//股票代码
	private String StockName;			//股票名称
	private float Proportion;			//比重
	private int Id;						//Id
	private int RecommendId;			//所属组合的Id
	private int ResearcherId;			//研究员Id
	private String CreateTime;			//更新时间
	private float Price;		    	//最新价格
	private float VirtualMValue;		//虚拟市值(组合的虚拟市值)
	private float Position;		        //当前比重(组合中每只股票所占整个组合的比重)
	private float LatestMValue;			//当前市值
	private String IndustryName;		//行业名称


	/**
	 * Leaves every field at its Java default (null, 0 or 0.0f) until parse or the setters fill it.
	 */
	public  RecommendDetailModel()
	{

	}
	/**
	 * Sets only name, proportion and code, in that argument order; all other fields keep their
	 * defaults.
	 */
	public RecommendDetailModel(String name, float proportion, String code)
	{
		this.StockName = name;
		this.Proportion = proportion;
		this.StockCode = code;
	}

	/**
	 * If any read throws, the catch logs the whole JSON text, fields after the failing key keep
	 * their earlier values, and this partly filled object is still returned.
	 */
	@Override
	public BaseModel parse(JSONObject jObj)
	{
		try
		{
			Id = getInt(jObj, "Id");
			RecommendId = getInt(jObj, "RecommendId");
			StockCode = getString(jObj, "StockCode");
			StockName = getString(jObj, "StockName");
			Proportion = getFloat(jObj, "Proportion");
			ResearcherId = getInt(jObj, "ResearcherId");
			CreateTime = getString(jObj, "CreateTime");
			Price = getFloat(jObj, "Price");
			VirtualMValue = getFloat(jObj, "VirtualMValue");
			Position = getFloat(jObj, "Position");
			LatestMValue = getFloat(jObj, "LatestMValue");
			IndustryName = getString(jObj, "IndustryName");
		}
		catch (Exception e)
		{
			Logger.error("RecommendDetail", "parse   --[JSONException]--responseString：" + jObj.toString());
			e.printStackTrace();
		}

		return this;
	}

	//GET,SET
	public int getId()
	{
		return Id;
	}
	public void setId(int id)
	{
		this.Id = id;
	}
	public int getRecommendId()
	{
		return RecommendId;
	}
	public void setRecommendId(int recommendId)
	{
		this.RecommendId = recommendId;
	}
	public String getStockCode()
	{
		return StockCode;
	}

	/**
	 * A code starting with 6 is parsed as is, one starting with 3 or 0 gets a leading 1, any other
	 * code is parsed unchanged, and null, empty or the text "null" gives 1. For example "600000"
	 * gives 600000 and "000001" becomes "1000001", so its zeros are kept. Non-digit characters
	 * make Integer.parseInt throw NumberFormatException.
	 */
	public int getIntegerStockCode() {
		if (StockCode != null && !"".equals(StockCode) && !"null".equals(StockCode)) {
			if ("6".equals(StockCode.substring(0, 1))) return Integer.parseInt(StockCode);
			if ("3".equals(StockCode.substring(0, 1)) || "0".equals(StockCode.substring(0, 1)))
				return Integer.parseInt("1" + StockCode);
			return Integer.parseInt(StockCode);
		} else return 1;
	}

	public void setStockCode(String stockCode)
	{
		this.StockCode = stockCode;
	}
	public String getStockName()
	{
		return StockName;
	}
	public void setStockName(String stockName)
	{
		this.StockName = stockName;
	}
	public float getProportion()
	{
		return Proportion;
	}
	public void setProportion(float proportion)
	{
		this.Proportion = proportion;
	}
	public int getResearcherId()
	{
		return ResearcherId;
	}
	public void setResearcherId(int researcherId)
	{
		this.ResearcherId = researcherId;
	}
	public String getCreateTime()
	{
		return CreateTime;
	}
	public void setCreateTime(String createTime)
	{
		this.CreateTime = createTime;
	}
	public float getPrice()
	{
		return Price;
	}
	public void setPrice(float price)
	{
		this.Price = price;
	}
	public float getVirtualMValue()
	{
		return VirtualMValue;
	}
	public void setVirtualMValue(float virtualMValue)
	{
		this.VirtualMValue = virtualMValue;
	}

	public float getLatestMValue()
	{
		return LatestMValue;
	}
	public void setLatestMValue(float latestMValue)
	{
		this.LatestMValue = latestMValue;
	}
	public float getPosition()
	{
		return Position;
	}

	public void setPosition(float position)
	{
		this.Position = position;
	}
	public String getIndustryName()
	{
		return IndustryName;
	}
	public void setIndustryName(String industryName)
	{
		this.IndustryName = industryName;
	}
}
