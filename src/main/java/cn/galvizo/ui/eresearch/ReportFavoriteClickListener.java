/*
 * Collects the current report for a logged-in user, or sends a logged-out user to the login block.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;

import cn.galvizo.user.UserSession;
import cn.galvizo.eresearch.app.android.R;

class ReportFavoriteClickListener implements View.OnClickListener {
   final ERBlockAnalystReport owner;

   ReportFavoriteClickListener(ERBlockAnalystReport report) {
       this.owner = report;
   }

   @Override
   public void onClick(View view) {
       // Being logged out takes priority: the login block opens even when the report has loaded.
       if (!UserSession.getInstance(owner.context).isLoggedIn()) {
           ERBlockLogin block = (ERBlockLogin)owner.SwitchBlock(R.layout.eresearch_login, R.id.c_block);
           block.m_blockBack = owner;
           owner.AddBlock(block);
           block.setSelection(block.m_rlUser);
       }
       else if ((owner.report != null))
       {
           // A logged-in user whose report has not loaded yet gets no action and no message.
           owner.collectReport(owner.report.getId());
       }
   }
}
