/*
 * Turns one JSON object of profile data into a model by copying each key into the field of the
 * same name, then exposes those fields through plain getters and setters. The parse override holds
 * the only logic: it calls the inherited BaseModel readers in field order inside a single try
 * block. On any exception it logs the raw JSON, and it returns the same instance either way.
 * Because the fields are public and parse writes in place, a reused instance keeps its old values
 * for any field a failed parse did not reach.
 */
package cn.galvizo.network.parse;

import cn.galvizo.Logger;

import org.json.JSONObject;

public class UserInfoModel extends BaseModel
{
    /**
     * Held as a long and read with getLong, while UserId further down is an int.
     */
    public long researcherId;
    public String researcher;
    public String createTime;
    public int level;
    public String avatorUrl;
    public String note;
    public int Score;

    /**
     * The fields from here on use capitalized JSON keys. The key strings passed in parse must
     * match the incoming spelling exactly, because JSONObject lookups are case sensitive.
     */
    public String UserName;
    public String Pwd;
    public int UserId;
    public String EmailAddress;
    public String IndustryCode;
    public String IndustryName;

    public int FansNum;

    /**
     * FansNum is read on its own, apart from FansNumUser and FansNumResearcher. parse neither adds
     * nor checks them, so the total need not equal the sum of the two parts.
     */
    public int FansNumUser;
    public int FansNumResearcher;
    public int FocusOnNum;
    public boolean HasAttentioned;
    public int FavoriteNum;

    @Override
    public BaseModel parse(JSONObject dataJson)
    {
        // One try covers every read, so the first key that throws stops all later reads. For
        // example, if level throws, researcherId through createTime are already set while
        // avatorUrl through FavoriteNum keep their prior values.
        try
        {
            this.researcherId = getLong(dataJson,"researcherId");

            this.researcher = getString(dataJson,"researcher");

            this.createTime = getString(dataJson,"createTime");
            this.level = getInt(dataJson,"level");
            this.avatorUrl = getString(dataJson,"avatorUrl");
            this.note = getString(dataJson,"note");
            this.Score = getInt(dataJson,"Score");

            this.UserName = getString(dataJson,"UserName");
            this.Pwd = getString(dataJson,"Pwd");
            this.UserId = getInt(dataJson,"UserId");
            this.EmailAddress = getString(dataJson,"EmailAddress");

            this.IndustryCode = getString(dataJson,"IndustryCode");
            this.IndustryName = getString(dataJson,"IndustryName");

            this.FansNum = getInt(dataJson,"FansNum");

            this.FansNumUser = getInt(dataJson,"FansNumUser");
            this.FansNumResearcher = getInt(dataJson,"FansNumResearcher");
            this.FocusOnNum = getInt(dataJson,"FocusOnNum");
            // Read with getBoolean; isHasAttentioned below exposes it under the boolean getter
            // naming.
            this.HasAttentioned = getBoolean(dataJson,"HasAttentioned");
            this.FavoriteNum = getInt(dataJson,"FavoriteNum");
        }
        catch (Exception e)
        {
            // Logs the whole input JSON under the tag shown and then prints the stack trace; the
            // exception is not rethrown.
            Logger.error("UserModel","parse   --[JSONException]--responseString：" + dataJson.toString());
            e.printStackTrace();
        }
        // Returns this on success and on failure alike, so a caller cannot detect a failed parse
        // from the result.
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

    public String getCreateTime()
    {
        return createTime;
    }

    public void setCreateTime(String createTime)
    {
        this.createTime = createTime;
    }

    public int getLevel()
    {
        return level;
    }

    public void setLevel(int level)
    {
        this.level = level;
    }

    public String getAvatorUrl()
    {
        return avatorUrl;
    }

    public void setAvatorUrl(String avatorUrl)
    {
        this.avatorUrl = avatorUrl;
    }

    public String getNote()
    {
        return note;
    }

    public void setNote(String note)
    {
        this.note = note;
    }

    public int getScore()
    {
        return Score;
    }

    public void setScore(int score)
    {
        Score = score;
    }

    public String getUserName()
    {
        return UserName;
    }

    public void setUserName(String userName)
    {
        UserName = userName;
    }

    public String getPwd()
    {
        return Pwd;
    }

    public void setPwd(String pwd)
    {
        Pwd = pwd;
    }

    public int getUserId()
    {
        return UserId;
    }

    public void setUserId(int userId)
    {
        UserId = userId;
    }

    public String getEmailAddress()
    {
        return EmailAddress;
    }

    public void setEmailAddress(String emailAddress)
    {
        EmailAddress = emailAddress;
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

    public int getFansNumUser()
    {
        return FansNumUser;
    }

    public void setFansNumUser(int fansNumUser)
    {
        FansNumUser = fansNumUser;
    }

    public int getFansNumResearcher()
    {
        return FansNumResearcher;
    }

    public void setFansNumResearcher(int fansNumResearcher)
    {
        FansNumResearcher = fansNumResearcher;
    }

    public int getFocusOnNum()
    {
        return FocusOnNum;
    }

    public void setFocusOnNum(int focusOnNum)
    {
        FocusOnNum = focusOnNum;
    }

    public boolean isHasAttentioned()
    {
        return HasAttentioned;
    }

    public void setHasAttentioned(boolean hasAttentioned)
    {
        HasAttentioned = hasAttentioned;
    }

    public int getFavoriteNum()
    {
        return FavoriteNum;
    }

    public void setFavoriteNum(int favoriteNum)
    {
        FavoriteNum = favoriteNum;
    }


}
