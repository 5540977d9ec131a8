/*
 * Fetches one page of content published for the current user with a GET and gives the listener
 * only the inner Message payload. The response is parsed into the nested AnalystPublishData class,
 * and if that yields null the listener is never called. The user id is read from the session at
 * construction; the paging values come from the caller.
 */
package cn.galvizo.network.http.ystock.eresearch.user;

import android.content.Context;

import cn.galvizo.AppGlobal;
import cn.galvizo.user.UserSession;
import cn.galvizo.data.eresearch.AbstractApiResponse;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.response.AnalystPublishInfoResponse;

/**
 * 
 * 获取分析师发布内容请求
 */
public class GetAnalystPublishRequest extends EResearchBaseRequest{

    private long userId;
    private int pageIndex, pageSize;


    /**
     * pageIndex and pageSize are stored unchecked and sent as given.
     */
    public GetAnalystPublishRequest(Context context, int pageIndex, int pageSize) {
        super(context, "GetAnalystPublishRequest");
        this.userId = UserSession.getInstance(context).getUserId();
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public boolean initParamOnLaunch() {
        set_get(AppGlobal.getEResearchUrl() + "/api/ResearcherPublish.GetResearcherPublish"); 

        add_param("AppId", "10055");
        add_param("pageIndex", pageIndex);
        add_param("pageSize", pageSize);
        add_param("userId", userId);
        return true;
    }

    @Override
    public void onStringRequestSuccess() {
        AnalystPublishData data = (AnalystPublishData) processResponseStr(strResult, AnalystPublishData.class);
        // A null parse result triggers neither a success nor a failure callback, so a caller
        // waiting on this listener hears nothing.
        if (data != null && onResponseListener != null) {
            onResponseListener.onSuccessResponse(data.getMessage());
        }
    }

    /**
     * Parsing wrapper whose Message holds the payload. getMessage may itself return null, and that
     * null is forwarded as is.
     */
    class AnalystPublishData extends AbstractApiResponse{
        private AnalystPublishInfoResponse Message;

        public AnalystPublishInfoResponse getMessage() {
            return Message;
        }

        public void setMessage(AnalystPublishInfoResponse message) {
            Message = message;
        }
    }
}
