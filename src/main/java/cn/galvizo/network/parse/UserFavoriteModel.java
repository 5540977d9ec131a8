/*
 * Carries one favorite record as public fields. Each field has a getter and setter that read or
 * write that same field, so direct field access and accessor calls are interchangeable. It does
 * not extend BaseModel and has no parse method, unlike the other models here, so whoever builds it
 * must fill every field itself.
 */
package cn.galvizo.network.parse;

public class UserFavoriteModel
{
    /**
     * Numeric fields start at 0 and string fields at null until something sets them, so a 0 here
     * cannot be told apart from a value that was never set.
     */
    public int Id;
    public String CreateTime;
    public String title;
    public String label;
    public String gist;
    /**
     * Kept separately from the name in researcher, and nothing here checks that the id and the
     * name agree.
     */
    public int researcherId;
    public String researcher;
    public String picUrl;
    public int reportType;
    /**
     * The same holds for columnId and Column: the id and the name are independent fields with no
     * check between them.
     */
    public int columnId;
    public String Column;
    public int BelongId;
    public int Type;
    /**
     * Views, HighPraises and Comments are plain ints with no bounds check, so a negative value
     * passes through the setters unchanged.
     */
    public int Views;
    public int HighPraises;
    public int Comments;

    public int getId()
    {
        return Id;
    }

    public void setId(int id)
    {
        Id = id;
    }

    public String getCreateTime()
    {
        return CreateTime;
    }

    public void setCreateTime(String createTime)
    {
        CreateTime = createTime;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public String getGist()
    {
        return gist;
    }

    public void setGist(String gist)
    {
        this.gist = gist;
    }

    public int getResearcherId()
    {
        return researcherId;
    }

    public void setResearcherId(int researcherId)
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

    public String getPicUrl()
    {
        return picUrl;
    }

    public void setPicUrl(String picUrl)
    {
        this.picUrl = picUrl;
    }

    public int getReportType()
    {
        return reportType;
    }

    public void setReportType(int reportType)
    {
        this.reportType = reportType;
    }

    public int getColumnId()
    {
        return columnId;
    }

    public void setColumnId(int columnId)
    {
        this.columnId = columnId;
    }

    public String getColumn()
    {
        return Column;
    }

    /**
     * The parameter differs from the capitalized field only in case, so the bare assignment
     * reaches the field without needing this.
     */
    public void setColumn(String column)
    {
        Column = column;
    }

    public int getBelongId()
    {
        return BelongId;
    }

    public void setBelongId(int belongId)
    {
        BelongId = belongId;
    }

    public int getType()
    {
        return Type;
    }

    public void setType(int type)
    {
        Type = type;
    }

    public int getViews()
    {
        return Views;
    }

    public void setViews(int views)
    {
        Views = views;
    }

    public int getHighPraises()
    {
        return HighPraises;
    }

    public void setHighPraises(int highPraises)
    {
        HighPraises = highPraises;
    }

    public int getComments()
    {
        return Comments;
    }

    public void setComments(int comments)
    {
        Comments = comments;
    }

}
