/*
 * Maps one watchlist stock entry from JSON onto public fields with getters and setters, covering
 * the stock, a linked report and price data. parse reads fourteen keys in field order through the
 * inherited BaseModel readers inside one try block. On an exception it prints the stack trace and
 * the raw JSON to standard output and still returns this, leaving unread fields as they were.
 * getStockCode is the only accessor that transforms its value; every other accessor passes its
 * field through.
 */
package cn.galvizo.network.parse;

import org.json.JSONObject;

/**
 * Description：自选股
 */
public class UserStockModel extends BaseModel
{
    public int Id;
    public int UserId;
    /**
     * Holds the value exactly as received; reading this public field directly skips the trimming
     * that getStockCode applies.
     */
    public String StockCode;
    public String StockName;
    /**
     * CreateTime and ReportCreateTime are read from separate keys and kept as independent strings;
     * no conversion to a date happens here.
     */
    public String CreateTime;
    public int ReportId;
    public String Title;
    public int ResearcherId;
    public String Researcher;

    public int ColumnId;
    public String ColumnName;
    public String ReportCreateTime;
    /**
     * Price and PriceChangeRatio are floats read with getFloat, so they carry single precision
     * only, and no scaling is applied to the ratio.
     */
    public float Price;
    public float PriceChangeRatio;

    @Override
    public BaseModel parse(JSONObject dataJson)
    {
        // As in the other models, a throw at any read, say ReportId, leaves the fields before it
        // set and ReportId onward unchanged.
        try
        {
            this.Id = getInt(dataJson,"Id");

            this.UserId = getInt(dataJson,"UserId");

            this.StockCode = getString(dataJson,"StockCode");
            this.StockName = getString(dataJson,"StockName");
            this.CreateTime = getString(dataJson,"CreateTime");
            this.ReportId = getInt(dataJson,"ReportId");
            this.Title = getString(dataJson,"Title");

            this.ResearcherId = getInt(dataJson,"ResearcherId");

            this.Researcher = getString(dataJson,"Researcher");


            this.ColumnId = getInt(dataJson,"ColumnId");
            this.ColumnName = getString(dataJson,"ColumnName");
            this.ReportCreateTime = getString(dataJson,"ReportCreateTime");
            this.Price = getFloat(dataJson,"Price");
            this.PriceChangeRatio = getFloat(dataJson,"PriceChangeRatio");

        }
        catch (Exception e)
        {
            // Writes to standard output instead of going through Logger, and swallows the
            // exception so that parse still returns normally.
            e.printStackTrace();
            System.out.println("------>[JSONException] responseString:"+ dataJson.toString());
        }
        return this;
    }

    public int getId()
    {
        return Id;
    }

    public void setId(int id)
    {
        Id = id;
    }

    public int getUserId()
    {
        return UserId;
    }

    public void setUserId(int userId)
    {
        UserId = userId;
    }

    // the server pads stock codes with trailing spaces
    public String getStockCode()
    {
        // The setter stores the raw value and trimming happens on every read, so "600000  " comes
        // back as "600000". If StockCode is still null, this returns null.
        return StockCode == null ? null : StockCode.trim();
    }

    /**
     * Stores the raw string untrimmed; any trimming happens only when the value is read through
     * the getter.
     */
    public void setStockCode(String stockCode)
    {
        StockCode = stockCode;
    }

    public String getStockName()
    {
        return StockName;
    }

    public void setStockName(String stockName)
    {
        StockName = stockName;
    }

    public String getCreateTime()
    {
        return CreateTime;
    }

    public void setCreateTime(String createTime)
    {
        CreateTime = createTime;
    }

    public int getReportId()
    {
        return ReportId;
    }

    public void setReportId(int reportId)
    {
        ReportId = reportId;
    }

    public String getTitle()
    {
        return Title;
    }

    public void setTitle(String title)
    {
        Title = title;
    }

    public int getResearcherId()
    {
        return ResearcherId;
    }

    public void setResearcherId(int researcherId)
    {
        ResearcherId = researcherId;
    }

    public String getResearcher()
    {
        return Researcher;
    }

    public void setResearcher(String researcher)
    {
        Researcher = researcher;
    }

    public int getColumnId()
    {
        return ColumnId;
    }

    public void setColumnId(int columnId)
    {
        ColumnId = columnId;
    }

    public String getColumnName()
    {
        return ColumnName;
    }

    public void setColumnName(String columnName)
    {
        ColumnName = columnName;
    }

    public String getReportCreateTime()
    {
        return ReportCreateTime;
    }

    public void setReportCreateTime(String reportCreateTime)
    {
        ReportCreateTime = reportCreateTime;
    }

    public float getPrice()
    {
        return Price;
    }

    public void setPrice(float price)
    {
        Price = price;
    }

    public float getPriceChangeRatio()
    {
        return PriceChangeRatio;
    }

    public void setPriceChangeRatio(float priceChangeRatio)
    {
        PriceChangeRatio = priceChangeRatio;
    }

}
