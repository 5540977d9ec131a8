/*
 * Closes the comment popup on the close button, if it exists.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;

class ReportPopupCloseClickListener implements View.OnClickListener {
   final ERBlockAnalystReport owner;

   ReportPopupCloseClickListener(ERBlockAnalystReport report) {
       this.owner = report;
   }

   @Override
   public void onClick(View v) {
       if (owner.commentPopup != null) {
           // Dismissing fires the popup's OnDismissListener, if one is set, such as
           // ReportPopupDismissListener.
           owner.commentPopup.dismiss();
       }
   }
}
