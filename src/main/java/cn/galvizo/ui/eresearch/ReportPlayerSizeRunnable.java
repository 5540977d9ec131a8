/*
 * Sets the player area to full width with a 16:9 height derived from the block's current width.
 */
package cn.galvizo.ui.eresearch;

import android.widget.LinearLayout;

class ReportPlayerSizeRunnable implements Runnable {
   final ERBlockAnalystReport owner;

   ReportPlayerSizeRunnable(ERBlockAnalystReport report) {
       this.owner = report;
   }

   @Override
   public void run() {
       // Width 640 gives 640 × 9 / 16 = 360. The result depends on getWidth, so it must run after
       // layout.
       int height = owner.getWidth() * 9 / 16;
       owner.playerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height));
   }
}
