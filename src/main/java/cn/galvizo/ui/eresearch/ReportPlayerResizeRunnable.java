/*
 * Sizes the video player area to the block's full width and a 16:9 height.
 */
package cn.galvizo.ui.eresearch;

import android.widget.LinearLayout;

class ReportPlayerResizeRunnable implements Runnable {
   final ERBlockAnalystReport owner;

   ReportPlayerResizeRunnable(ERBlockAnalystReport report) {
       this.owner = report;
   }

   @Override
   public void run() {
       // Integer math gives 720 → 405 and 1080 → 607 (9720 / 16 = 607.5, truncated). A width of 0
       // gives height 0.
       int height = owner.getWidth() * 9 / 16;
       owner.playerLayout.setLayoutParams(new LinearLayout.LayoutParams(
               LinearLayout.LayoutParams.FILL_PARENT, height));
   }
}
