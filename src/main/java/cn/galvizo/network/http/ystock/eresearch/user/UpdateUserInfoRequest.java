/*
 * Sends a POST to the PutResearcherInfo endpoint to change a researcher's industry and
 * self-introduction, then parses the reply into an ApiResponseModel for the listener. The
 * constructor stores the values, and initParamOnLaunch turns them into the AppId, researcherId,
 * IndustryCode, IndustryName and note parameters.
 */
package cn.galvizo.network.http.ystock.eresearch.user;

import android.content.Context;

import cn.galvizo.AppGlobal;
import cn.galvizo.Logger;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.ApiResponseModel;
import cn.galvizo.network.parse.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 修改用户个人信息（行业及个人简介）
 *
 * researcherId IndustryCode IndustryName note
 */
public class UpdateUserInfoRequest extends EResearchBaseRequest {

    long researcherId;
    String IndustryCode;
    String IndustryName;
    String note;

    /**
     * @param context
     * @param remark 个人简介
     */
    public UpdateUserInfoRequest(Context context, long researcherId,
            String industryCode, String industryName, String remark) {
        super(context, "EResearch-UpdateUserInfoRequest");
        this.researcherId = researcherId;
        this.IndustryCode = industryCode;
        this.IndustryName = industryName;
        // The remark is sent with a fixed label in front: the remark "Hello" becomes "个人简介
        // :Hello", and a null remark becomes "个人简介 :null" through string concatenation.
        this.note = "个人简介 :" + remark;
    }

    @Override
    public boolean initParamOnLaunch() {
        set_post(AppGlobal.getEResearchUrl()
                + "/api/UserHomePage.PutResearcherInfo");
        add_param("AppId", "10055");
        add_param("researcherId", this.researcherId);
        add_param("IndustryCode", this.IndustryCode);
        add_param("IndustryName", this.IndustryName);
        add_param("note", this.note);
        Logger.error("", "login:" + getUrlWithQueryString());
        return true;
    }

    /**
     * A body that is not a JSON object is logged, and the listener's onFail is called.
     */
    @Override
    public void onStringRequestSuccess() {
        try {
            // A reply that parses but lacks RetCode, RetMsg or Message still reaches
            // onSuccessResponse, with those fields left null.
            JSONTokener jsonParser = new JSONTokener(strResult);
            JSONObject jsonObject = new JSONObject(jsonParser);
            BaseModel baseModel = new ApiResponseModel().parse(jsonObject);
            if (onResponseListener != null) {
                onResponseListener.onSuccessResponse(baseModel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error("EssenceRequest", "jsonError");
            if (onResponseListener != null) {
                onResponseListener.onFail(this);
            }
        }
    }

}
