/*
 * Fetches one page of the current user's favorite reports with a GET and gives the listener only
 * the inner Message payload. The response is parsed into the nested FavoriteData wrapper, and the
 * wrapper itself never reaches the listener. The page index and size are sent exactly as the
 * caller gives them.
 */
package cn.galvizo.network.http.ystock.eresearch.collect;

import android.content.Context;

import cn.galvizo.AppGlobal;
import cn.galvizo.user.UserSession;
import cn.galvizo.data.eresearch.AbstractApiResponse;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.response.AnalystFavoriteResponse;

/**
 * 
 * 获取收藏研报列表请求
 */
public class GetCollcetReportDataRequest extends EResearchBaseRequest {
    
    private long userId;
    private int pageIndex, pageSize;
    
    
    /**
     * Used alone, this leaves userId, pageIndex and pageSize at zero, and a launch then sends
     * those zeros.
     */
    public GetCollcetReportDataRequest(Context context) {
        super(context, "GetCollcetReportDataRequest");
    }

    public GetCollcetReportDataRequest(Context context, int pageIndex, int pageSize) {
        // Chaining to the one-argument constructor sets up the base request before the paging
        // fields are filled.
        this(context);
        this.userId = UserSession.getInstance(context).getUserId();
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }
    
    @Override
    public boolean initParamOnLaunch() {
        set_get(AppGlobal.getEResearchUrl() + "/api/Report.GetUserFavoriteReport");
        
        add_param("AppId", "10055");
        add_param("userId", userId);
        add_param("pageIndex", pageIndex);
        add_param("pageSize", pageSize);
        return true;
    }
    
    @Override
    public void onStringRequestSuccess() {
        FavoriteData data = (FavoriteData) processResponseStr(strResult, FavoriteData.class);
        // When parsing yields null, the listener is not called at all. The delete requests instead
        // forward null.
        if (onResponseListener != null && data != null){
            onResponseListener.onSuccessResponse(data.getMessage());
        }
    }
    
    /**
     * Wrapper used only for parsing; Message holds the payload that is handed to the listener.
     */
    class FavoriteData extends AbstractApiResponse{
        private AnalystFavoriteResponse Message;

        public AnalystFavoriteResponse getMessage() {
            return Message;
        }

        public void setMessage(AnalystFavoriteResponse message) {
            Message = message;
        }
    }
}
