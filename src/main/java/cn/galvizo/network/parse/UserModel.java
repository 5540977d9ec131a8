/*
 * Builds a user account record from one JSON object by reading fifteen keys, each into the field
 * of the same name, through the BaseModel readers. It offers getters and setters over all sixteen
 * fields. parse runs the reads in order inside one try block. An exception logs the raw JSON and
 * stops the remaining reads, and the method returns this in every case. The byte-array Mobile
 * field lies outside parse and is filled only through setMobile.
 */
package cn.galvizo.network.parse;

import cn.galvizo.Logger;

import org.json.JSONObject;

public class UserModel extends BaseModel
{
    /**
     * Read with getLong, so the id is kept as a 64-bit value.
     */
    public long userId;
    public String Avator;
    public String ExUserId;
    public String userName;
    public String NickName;
    public String Description;
    public int userType;
    public int userFrom;
    public String createTime;
    public int userLevel;
    public String EffectiveTime;
    public String MobileStr;
    public String EmailAddress;
    /**
     * EmailAddress and EmailAddressX come from two separate keys. parse keeps both as given, and
     * neither is derived from the other.
     */
    public String EmailAddressX;
    public int UserRole;
    /**
     * parse does not touch this field, so it stays null after parsing until setMobile is called.
     * MobileStr is the only phone value taken from the JSON.
     */
    public byte[] Mobile;

    @Override
    public BaseModel parse(JSONObject dataJson)
    {
        // A throw partway through leaves the earlier fields set and the later ones unchanged. For
        // example, a throw at userType leaves userId through Description set and userType onward
        // untouched.
        try
        {
            this.userId = getLong(dataJson,"userId");

            this.Avator = getString(dataJson,"Avator");

            this.ExUserId = getString(dataJson,"ExUserId");
            this.userName = getString(dataJson,"userName");
            this.NickName = getString(dataJson,"NickName");
            this.Description = getString(dataJson,"Description");
            this.userType = getInt(dataJson,"userType");

            this.userFrom = getInt(dataJson,"userFrom");

            this.createTime = getString(dataJson,"createTime");
            this.userLevel = getInt(dataJson,"userLevel");
            this.EffectiveTime = getString(dataJson,"EffectiveTime");
            this.MobileStr = getString(dataJson,"MobileStr");
            this.EmailAddress = getString(dataJson,"EmailAddress");

            this.EmailAddressX = getString(dataJson,"EmailAddressX");

            this.UserRole = getInt(dataJson,"UserRole");
        }
        catch (Exception e)
        {
            // The exception is logged with the full JSON and swallowed, so the caller still gets
            // this back.
            Logger.error("UserModel","parse   --[JSONException]--responseString：" + dataJson.toString());
            e.printStackTrace();
        }
        return this;
    }

    public long getUserId()
    {
        return userId;
    }

    public void setUserId(long userId)
    {
        this.userId = userId;
    }

    public String getAvator()
    {
        return Avator;
    }

    public void setAvator(String avator)
    {
        Avator = avator;
    }

    public String getExUserId()
    {
        return ExUserId;
    }

    public void setExUserId(String exUserId)
    {
        ExUserId = exUserId;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public String getNickName()
    {
        return NickName;
    }

    public void setNickName(String nickName)
    {
        NickName = nickName;
    }

    public String getDescription()
    {
        return Description;
    }

    public void setDescription(String description)
    {
        Description = description;
    }

    public int getUserType()
    {
        return userType;
    }

    public void setUserType(int userType)
    {
        this.userType = userType;
    }

    public int getUserFrom()
    {
        return userFrom;
    }

    public void setUserFrom(int userFrom)
    {
        this.userFrom = userFrom;
    }

    public String getCreateTime()
    {
        return createTime;
    }

    public void setCreateTime(String createTime)
    {
        this.createTime = createTime;
    }

    public int getUserLevel()
    {
        return userLevel;
    }

    public void setUserLevel(int userLevel)
    {
        this.userLevel = userLevel;
    }

    public String getEffectiveTime()
    {
        return EffectiveTime;
    }

    public void setEffectiveTime(String effectiveTime)
    {
        EffectiveTime = effectiveTime;
    }

    public String getMobileStr()
    {
        return MobileStr;
    }

    public void setMobileStr(String mobileStr)
    {
        MobileStr = mobileStr;
    }

    public String getEmailAddress()
    {
        return EmailAddress;
    }

    public void setEmailAddress(String emailAddress)
    {
        EmailAddress = emailAddress;
    }

    public String getEmailAddressX()
    {
        return EmailAddressX;
    }

    public void setEmailAddressX(String emailAddressX)
    {
        EmailAddressX = emailAddressX;
    }

    public int getUserRole()
    {
        return UserRole;
    }

    public void setUserRole(int userRole)
    {
        UserRole = userRole;
    }

    /**
     * Returns the stored array itself, not a copy, so changes made through the result show up in
     * this model.
     */
    public byte[] getMobile()
    {
        return Mobile;
    }

    /**
     * Keeps the caller's array reference, so any later writes the caller makes to that array
     * change what getMobile returns.
     */
    public void setMobile(byte[] mobile)
    {
        Mobile = mobile;
    }


}
