/*
 * Hides the bottom bar and opens the comment popup in its place.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;

class ReportHidePopupClickListener implements View.OnClickListener {
   final ERBlockAnalystReport owner;

   ReportHidePopupClickListener(ERBlockAnalystReport report) {
       this.owner = report;
   }

   @Override
   public void onClick(View v) {
       // The bar is hidden first, and ReportPopupDismissListener shows it again when the popup
       // closes.
       owner.popupLayout.setVisibility(View.GONE);
       owner.showCommentPopup();
   }
}
