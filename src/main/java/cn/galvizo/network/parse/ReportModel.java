/*
 * Holds one report or content item built from a JSON object. It has public fields for text, media
 * links, counters, pricing and stock data, plus two private video fields that only their own
 * getter and setter can reach. parse fills every field from the key of the same name and returns
 * the same instance; the accessors read and write those fields directly. Each JSON key string
 * matches its field name exactly, including the mix of lower camel case and leading capitals, so
 * renaming a field means changing its key string too.
 */
package cn.galvizo.network.parse;

import org.json.JSONObject;

public class ReportModel extends BaseModel {
    /**
     * Every field starts at its default (null, 0, false or 0.0f) until parse or a setter runs.
     */
    public ReportModel() {

    }

    public long id;
    public String title;
    public String label;
    public String gist;
    public int researcherId;
    public String researcher;
    public int columnId;
    public boolean focusPic;
    public String picUrl;
    public String attachUrl;
    public String VideoUrl;
    public String content;
    public String createTime;
    public int reportType;
    public int Views;
    public int HighPraises;
    public int Comments;
    public int Status;
    public int Level;
    public String AvatorUrl;
    public String ResearcherNote;
    public boolean IsGoods;
    public String GoodsGuid;
    public String OrderId;
    public int UserType;
    public String LiveUrl;
    public String LiveVideoPassword;
    public float Price;
    public String SearchType;
    public String Column;
    public String Url;
    public float TargetPrice;
    public int MarketType;
    public String StockName;
    public String StockCode;
    /**
     * Unlike the other fields these two are private, so outside code must go through
     * getVideoId/setVideoId and getVU/setVU.
     */
    private String VideoId;
    private String VU;

    /**
     * Keys are read in declaration order inside one try. The first read that throws ends the
     * block, the stack trace and the full JSON text go to standard output, and the object is
     * returned with only the earlier fields filled.
     */
    @Override
    public BaseModel parse(JSONObject jObj) {
        try {
            // id is the only field read with JSONObject.getLong directly instead of the inherited
            // helpers. org.json's getLong throws JSONException when the key is missing or not a
            // number. Since this is the first read, such input means no field of the object is
            // assigned at all.
            id = jObj.getLong("id");
            title = getString(jObj, "title");
            label = getString(jObj, "label");
            gist = getString(jObj, "gist");
            researcherId = getInt(jObj, "researcherId");
            researcher = getString(jObj, "researcher");
            columnId = getInt(jObj, "columnId");
            focusPic = getBoolean(jObj, "focusPic");
            picUrl = getString(jObj, "picUrl");
            attachUrl = getString(jObj, "attachUrl");
            VideoUrl = getString(jObj, "VideoUrl");
            content = getString(jObj, "content");
            createTime = getString(jObj, "createTime");
            reportType = getInt(jObj, "reportType");
            Views = getInt(jObj, "Views");
            HighPraises = getInt(jObj, "HighPraises");
            Comments = getInt(jObj, "Comments");
            Status = getInt(jObj, "Status");
            Level = getInt(jObj, "Level");
            AvatorUrl = getString(jObj, "AvatorUrl");
            ResearcherNote = getString(jObj, "ResearcherNote");
            IsGoods = getBoolean(jObj, "IsGoods");
            GoodsGuid = getString(jObj, "GoodsGuid");
            OrderId = getString(jObj, "OrderId");
            UserType = getInt(jObj, "UserType");
            LiveUrl = getString(jObj, "LiveUrl");
            LiveVideoPassword = getString(jObj, "LiveVideoPassword");
            Price = (getFloat(jObj, "Price"));
            SearchType = getString(jObj, "SearchType");
            Column = getString(jObj, "Column");
            Url = getString(jObj, "Url");
            TargetPrice = getFloat(jObj, "TargetPrice");
            MarketType = getInt(jObj, "MarketType");
            StockName = getString(jObj, "StockName");
            StockCode = getString(jObj, "StockCode");
            VideoId = getString(jObj, "VideoId");
            VU = getString(jObj, "VU");
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the detail and portfolio models, this one prints with System.out, so its
            // parse failures do not go through Logger.
            System.out.println("------>[JSONException] responseString:" + jObj.toString());
        }

        return this;
    }

    /**
     * getId returns long, matching the long field and the getLong read, while researcherId and
     * columnId are int.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getGist() {
        return gist;
    }

    public void setGist(String gist) {
        this.gist = gist;
    }

    public int getResearcherId() {
        return researcherId;
    }

    public void setResearcherId(int researcherId) {
        this.researcherId = researcherId;
    }

    public String getResearcher() {
        return researcher;
    }

    public void setResearcher(String researcher) {
        this.researcher = researcher;
    }

    public int getColumnId() {
        return columnId;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    /**
     * Boolean getters use the is prefix. Here it is isFocusPic, and for IsGoods the pair is
     * isGoods/setGoods, so the property name seen through the accessors is goods, not IsGoods.
     */
    public boolean isFocusPic() {
        return focusPic;
    }

    public void setFocusPic(boolean focusPic) {
        this.focusPic = focusPic;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getAttachUrl() {
        return attachUrl;
    }

    public void setAttachUrl(String attachUrl) {
        this.attachUrl = attachUrl;
    }

    public String getVideoUrl() {
        return VideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        VideoUrl = videoUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public int getViews() {
        return Views;
    }

    /**
     * Setters store their argument with no null or range check; a negative count passed to
     * setViews, for example, is kept as given.
     */
    public void setViews(int views) {
        Views = views;
    }

    public int getHighPraises() {
        return HighPraises;
    }

    public void setHighPraises(int highPraises) {
        HighPraises = highPraises;
    }

    public int getComments() {
        return Comments;
    }

    public void setComments(int comments) {
        Comments = comments;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int level) {
        Level = level;
    }

    public String getAvatorUrl() {
        return AvatorUrl;
    }

    public void setAvatorUrl(String avatorUrl) {
        AvatorUrl = avatorUrl;
    }

    public String getResearcherNote() {
        return ResearcherNote;
    }

    public void setResearcherNote(String researcherNote) {
        ResearcherNote = researcherNote;
    }

    public boolean isGoods() {
        return IsGoods;
    }

    public void setGoods(boolean goods) {
        IsGoods = goods;
    }

    public String getGoodsGuid() {
        return GoodsGuid;
    }

    public void setGoodsGuid(String goodsGuid) {
        GoodsGuid = goodsGuid;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int userType) {
        UserType = userType;
    }

    public String getLiveUrl() {
        return LiveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        LiveUrl = liveUrl;
    }

    public String getLiveVideoPassword() {
        return LiveVideoPassword;
    }

    public void setLiveVideoPassword(String liveVideoPassword) {
        LiveVideoPassword = liveVideoPassword;
    }

    public float getPrice() {
        return Price;
    }

    public void setPrice(float price) {
        Price = price;
    }

    public String getSearchType() {
        return SearchType;
    }

    public void setSearchType(String searchType) {
        SearchType = searchType;
    }

    public String getColumn() {
        return Column;
    }

    public void setColumn(String column) {
        Column = column;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    /**
     * Price and TargetPrice are floats, so values such as 0.1 are held approximately; comparisons
     * between them need a tolerance rather than ==.
     */
    public float getTargetPrice() {
        return TargetPrice;
    }

    public void setTargetPrice(float targetPrice) {
        TargetPrice = targetPrice;
    }

    public int getMarketType() {
        return MarketType;
    }

    public void setMarketType(int marketType) {
        MarketType = marketType;
    }

    public String getStockName() {
        return StockName;
    }

    public void setStockName(String stockName) {
        StockName = stockName;
    }

    public String getStockCode() {
        return StockCode;
    }

    public void setStockCode(String stockCode) {
        StockCode = stockCode;
    }

    public String getVideoId() {
        return VideoId;
    }

    public void setVideoId(String videoId) {
        this.VideoId = videoId;
    }

    public String getVU() {
        return VU;
    }

    /**
     * The parameter has the same name as the field, so this.VU is what makes the assignment reach
     * the field rather than the parameter.
     */
    public void setVU(String VU) {
        this.VU = VU;
    }
}
