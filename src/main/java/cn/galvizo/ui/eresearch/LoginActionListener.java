package cn.galvizo.ui.eresearch;

import org.json.JSONException;
import org.json.JSONObject;

import cn.galvizo.ctrl.YmLoginView;

/**
 * Receives the passport page's result (ObjectMobile.PassportRet): the member record, a JSON object
 * that holds the sign-in ticket. The bridge calls in on the web view's thread, so the ticket check
 * is posted to the block's handler.
 */
class LoginActionListener implements YmLoginView.LoginListener, Runnable {
    final ERBlockLogin loginBlock;
    private String ticket;

    LoginActionListener(ERBlockLogin block) {
        loginBlock = block;
    }

    @Override
    public void onLoginResult(String ObjMember, String nine) {
        try {
            ticket = new JSONObject(ObjMember).getString("Ticket");
        } catch (JSONException e) {
            // No member record: the sign-in did not succeed and the page stays.
            return;
        }
        loginBlock.handler.post(this);
    }

    @Override
    public void run() {
        loginBlock.validateTicket(ticket);
    }
}
