package cn.galvizo.ui.eresearch;

import android.view.View;

import cn.galvizo.user.UserSession;

class SettingsSwitch2ClickListener implements View.OnClickListener {
   final ERBlockAnalystSettting owner;

   SettingsSwitch2ClickListener(ERBlockAnalystSettting settting) {
       this.owner = settting;
   }

   @Override
   public void onClick(View v) {
       // Requests the opposite of the stored analyst push flag; the flag changes only on success.
       owner.setPush(2, !UserSession.getInstance(owner.context).isAnalystPushEnabled());
   }
}
