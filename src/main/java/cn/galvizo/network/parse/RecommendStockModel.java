/*
 * Holds one recommended portfolio or stock record. parse copies JSON keys into public fields and
 * reads LstRecommendDetail from a nested array, asking for RecommendDetailModel as the element
 * type. Two helpers choose between paired fields: getIntegerStockCode falls back from StockCode to
 * Code, and getStrStockName falls back from StockName to Name. The fields are public and also have
 * getters and setters, so direct access and the accessors read and write the same state.
 */
package cn.galvizo.network.parse;

import cn.galvizo.Logger;

import java.util.List;

import org.json.JSONObject;

public class RecommendStockModel extends BaseModel {
    public int Id;
    public String Code;         //股票代码
    public String Name;           //组合名称
    public int Type;				//经营范围
    public String IndustryCode; //行业代码
    public String IndustryName; //行业名称
    public float BuyPrice;
    public float PresentPrice; //当前市值 当前市盈. 组合的市值 市盈
    public float TargetPrice; // 目标市值 目标市盈. 
    public int Status;              //状态
    public String Note;
    public String CreateTime;
    public int ResearcherId;
    public String Researcher;
    public String StockCode;
    public String StockName;
    public String StockNames;
    public float Proportion;
    public List<RecommendDetailModel> LstRecommendDetail;// 股票列表

    /**
     * The first read that throws stops the rest, the JSON text is logged, and the partly filled
     * object is returned. LstRecommendDetail is read last, so any earlier failure leaves it null
     * on a fresh object or at its previous value.
     */
    @Override
    public BaseModel parse(JSONObject jObj) {
        try {
            Id = getInt(jObj, "Id");
            Code = getString(jObj, "Code");
            Name = getString(jObj, "Name");
            Type = getInt(jObj, "Type");
            IndustryCode = getString(jObj, "IndustryCode");
            IndustryName = getString(jObj, "IndustryName");
            BuyPrice = getFloat(jObj, "BuyPrice");
            PresentPrice = getFloat(jObj, "PresentPrice");
            TargetPrice = getFloat(jObj, "TargetPrice");
            Status = getInt(jObj, "Status");
            Note = getString(jObj, "Note");
            CreateTime = getString(jObj, "CreateTime");
            ResearcherId = getInt(jObj, "ResearcherId");
            Researcher = getString(jObj, "Researcher");
            StockCode = getString(jObj, "StockCode");
            StockName = getString(jObj, "StockName");
            StockNames = getString(jObj, "StockNames");
            Proportion = getFloat(jObj, "Proportion");
            // The cast to List<RecommendDetailModel> is unchecked at run time, so an element of
            // another type would fail only where it is later used as a RecommendDetailModel.
            LstRecommendDetail = (List<RecommendDetailModel>) getArray(jObj, "LstRecommendDetail", RecommendDetailModel.class);
        } catch (Exception e) {
            Logger.error("RecommendStockModel", "parse   --[JSONException]--responseString：" + jObj.toString());
            e.printStackTrace();
        }

        return this;
    }

    //GET,SET
    public int getId() {
        return Id;
    }

    public void setId(int id) {
        this.Id = id;
    }

    public String getCode() {
        return Code;
    }

    /**
     * Picks StockCode unless it is null or the text "null", otherwise Code. It then applies the
     * same prefix rule as RecommendDetailModel: a leading 6 is kept, a leading 3 or 0 gets a 1 in
     * front, and a missing code gives 1. For example, StockCode null and Code "300001" give
     * 1300001. An empty StockCode is still chosen over Code at the first step, so the result is
     * then 1, whatever Code holds.
     */
    public int getIntegerStockCode() {
        String tempCode = StockCode != null && !"null".equals(StockCode)?StockCode:Code;
        if (tempCode != null && !"".equals(tempCode) && !"null".equals(tempCode)) {
            if ("6".equals(tempCode.substring(0, 1))) return Integer.parseInt(tempCode);
            if ("3".equals(tempCode.substring(0, 1)) || "0".equals(tempCode.substring(0, 1)))
                return Integer.parseInt("1" + tempCode);
            return Integer.parseInt(tempCode);
        } else return 1;
    }

    /**
     * Returns StockName unless it is null or the text "null", otherwise Name, so a record that
     * fills only Name still has a label. An empty StockName is returned as it is.
     */
    public String getStrStockName() {
        return StockName != null && !"null".equals(StockName)?StockName:Name;
    }

    public void setCode(String code) {
        this.Code = code;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public int getType()
    {
        return Type;
    }

    public void setType(int type)
    {
        this.Type = type;
    }

    public String getIndustryCode() {
        return IndustryCode;
    }

    public void setIndustryCode(String industryCode) {
        this.IndustryCode = industryCode;
    }

    public String getIndustryName() {
        return IndustryName;
    }

    public void setIndustryName(String industryName) {
        this.IndustryName = industryName;
    }

    public float getBuyPrice() {
        return BuyPrice;
    }

    public void setBuyPrice(float buyPrice) {
        this.BuyPrice = buyPrice;
    }

    public float getPresentPrice() {
        return PresentPrice;
    }

    public void setPresentPrice(float presentPrice) {
        this.PresentPrice = presentPrice;
    }

    public float getTargetPrice() {
        return TargetPrice;
    }

    public void setTargetPrice(float targetPrice) {
        this.TargetPrice = targetPrice;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        this.Status = status;
    }

    public String getNote() {
        return Note;
    }

    public void setNote(String note) {
        this.Note = note;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        this.CreateTime = createTime;
    }

    public int getResearcherId() {
        return ResearcherId;
    }

    public void setResearcherId(int researcherId) {
        this.ResearcherId = researcherId;
    }

    public String getResearcher() {
        return Researcher;
    }

    public void setResearcher(String researcher) {
        this.Researcher = researcher;
    }

    public String getStockCode() {
        return StockCode;
    }

    public void setStockCode(String stockCode) {
        this.StockCode = stockCode;
    }

    public String getStockName() {
        return StockName;
    }

    public void setStockName(String stockName) {
        this.StockName = stockName;
    }

    public String getStockNames() {
        return StockNames;
    }

    public void setStockNames(String stockNames) {
        this.StockNames = stockNames;
    }

    public float getProportion() {
        return Proportion;
    }

    public void setProportion(float proportion) {
        this.Proportion = proportion;
    }

    /**
     * Returns the field itself, not a copy, so changes made through the returned list change this
     * model's list.
     */
    public List<RecommendDetailModel> getLstRecommendDetail() {
        return LstRecommendDetail;
    }

    public void setLstRecommendDetail(List<RecommendDetailModel> lstRecommendDetail) {
        this.LstRecommendDetail = lstRecommendDetail;
    }

}
