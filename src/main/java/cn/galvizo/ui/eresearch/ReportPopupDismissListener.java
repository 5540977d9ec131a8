/*
 * Shows the bottom bar again whenever the comment popup closes, however it was closed.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;
import android.widget.PopupWindow;

class ReportPopupDismissListener implements PopupWindow.OnDismissListener {
   final ERBlockAnalystReport owner;

   ReportPopupDismissListener(ERBlockAnalystReport report) {
       this.owner = report;
   }

   @Override
   public void onDismiss() {
       // Reverses the hiding done in ReportHidePopupClickListener.
       owner.popupLayout.setVisibility(View.VISIBLE);
   }
}
