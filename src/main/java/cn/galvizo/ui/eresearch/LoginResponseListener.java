package cn.galvizo.ui.eresearch;

import cn.galvizo.network.http.ystock.RetryStringRequest;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.UserModel;
import cn.galvizo.user.UserSession;

/**
 * A valid ticket gives the user record: the session stores it and the login page is left.
 */
class LoginResponseListener implements EResearchBaseRequest.OnResponseListener {
    final ERBlockLogin loginBlock;

    LoginResponseListener(ERBlockLogin block) {
        loginBlock = block;
    }

    @Override
    public void onSuccessResponse(Object obj) {
        UserModel user = (UserModel) obj;
        if (user != null && user.getUserId() != 0) {
            UserSession.getInstance(loginBlock.context).login(user);
            loginBlock.onLoggedIn();
        }
    }

    @Override
    public void onFail(RetryStringRequest request) {
    }
}
