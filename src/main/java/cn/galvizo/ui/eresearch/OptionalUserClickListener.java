/*
 * Opens the user area from the optional screen: the login block when no user is logged in,
 * otherwise the user main block.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;

import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.user.UserSession;

class OptionalUserClickListener implements View.OnClickListener {
   final ERBlockAnalystOptional owner;

   OptionalUserClickListener(ERBlockAnalystOptional optional) {
       this.owner = optional;
   }

   @Override
   public void onClick(View view) {
       // Login state is read from the UserSession at click time, so logging in or out changes
       // where the next click goes.
       if (!UserSession.getInstance(owner.context).isLoggedIn()) {
           ERBlockLogin block = (ERBlockLogin)owner.SwitchBlock(R.layout.eresearch_login, R.id.c_block);
           block.m_blockBack = owner;
           owner.AddBlock(block);
           // Both branches select the user entry, so the menu shows the user section whichever
           // block opens.
           block.setSelection(block.m_rlUser);
       }
       else {
           ERBlockUserMain block = (ERBlockUserMain)owner.SwitchBlock(R.layout.eresearch_user_main, R.id.c_block);
           block.m_blockBack = owner;
           owner.AddBlock(block);
           block.setSelection(block.m_rlUser);
       }
   }
}
