/*
 * Applies the result of a push-switch request. Only a successful reply stores the requested state
 * in UserSession and repaints the matching switch, so a failed request leaves both unchanged.
 */
package cn.galvizo.ui.eresearch;

import android.widget.Toast;

import cn.galvizo.user.UserSession;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.network.http.ystock.RetryStringRequest;
import cn.galvizo.network.http.ystock.eresearch.EResearchBaseRequest;
import cn.galvizo.network.parse.ApiResponseModel;

class SettingsSwitchResponseListener implements EResearchBaseRequest.OnResponseListener {
   final ERBlockAnalystSettting owner;

   /**
    * type 1 is the news push switch (newsPushText) and type 2 the analyst status switch
    * (statusPushText), matching the callers.
    */
   SettingsSwitchResponseListener(ERBlockAnalystSettting settting, int type, boolean checked) {
       // The type and state are fixed per request, so each switch request needs its own listener.
       this.owner = settting;
       this.switchType = type;
       this.enabled = checked;
   }
   /**
    * 1 or 2 select a switch, and any other value makes a success do nothing.
    */
   private final int switchType;
   /**
    * The state requested, which is stored only after the server confirms it.
    */
   private final boolean enabled;

   @Override
   public void onSuccessResponse(Object response) {
       ApiResponseModel responseModel = (ApiResponseModel) response;
       // Failure shows a toast and returns before any flag or background is touched, so the
       // displayed switch keeps its old state.
       if ((responseModel == null) || !responseModel.isSuccess()) {
           Toast.makeText(owner.context, "操作失败", 1000).show();
           return;
       }
       else if (switchType == 1) {
           // Type 1 stores the status push flag, the same flag SettingsSwitch1ClickListener
           // inverts, and repaints newsPushText. For example, a request with enabled true stores
           // true and shows user_switch_h.
           UserSession.getInstance(owner.context).setStatusPushEnabled(enabled);
           if (enabled) {
               owner.newsPushText.setBackgroundResource(R.drawable.user_switch_h);
           }
           else {
               owner.newsPushText.setBackgroundResource(R.drawable.user_switch_g);
           }
       }
       else if (switchType == 2) {
           // Type 2 stores the analyst push flag and repaints statusPushText, with _h for on and
           // _g for off.
           UserSession.getInstance(owner.context).setAnalystPushEnabled(enabled);
           if (enabled) {
               owner.statusPushText.setBackgroundResource(R.drawable.user_switch_h);
           }
           else {
               owner.statusPushText.setBackgroundResource(R.drawable.user_switch_g);
           }
       }
   }

   @Override
   public void onFail(RetryStringRequest error) {
       // A network failure shows the same toast and also leaves the flags unchanged.
       Toast.makeText(owner.context, "操作失败", 1000).show();
   }
}
