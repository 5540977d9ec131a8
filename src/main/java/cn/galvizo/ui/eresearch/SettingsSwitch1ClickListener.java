/*
 * Asks the settings block to flip switch type 1 to the opposite of the stored status push flag.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;

import cn.galvizo.user.UserSession;

class SettingsSwitch1ClickListener implements View.OnClickListener {
   final ERBlockAnalystSettting owner;

   SettingsSwitch1ClickListener(ERBlockAnalystSettting settting) {
       this.owner = settting;
   }

   @Override
   public void onClick(View v) {
       owner.setPush(1, !UserSession.getInstance(owner.context).isStatusPushEnabled());
   }
}
