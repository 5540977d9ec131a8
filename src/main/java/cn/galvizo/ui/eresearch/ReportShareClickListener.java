/*
 * Pauses the video and opens the share dialog with the report's title, plain-text content, detail
 * URL and app logo.
 */
package cn.galvizo.ui.eresearch;

import android.graphics.BitmapFactory;
import android.text.Html;
import android.view.View;

import cn.galvizo.AppGlobal;
import cn.galvizo.eresearch.app.android.R;

class ReportShareClickListener implements View.OnClickListener {
   final ERBlockAnalystReport owner;

   ReportShareClickListener(ERBlockAnalystReport report) {
       this.owner = report;
   }

   @Override
   public void onClick(View v) {
       // The pause happens even when no report is loaded, and then no dialog opens.
       owner.pauseVideo();
       if (owner.report != null) {
           // getContent is HTML, and Html.fromHtml turns it into plain text. The logo bitmap is
           // decoded again on every click.
           owner.showShareDialog(owner.report.getTitle(), Html
                   .fromHtml(owner.report.getContent()).toString(), AppGlobal.getReportDetailUrl(owner.report.getId()),
                   BitmapFactory.decodeResource(owner.getResources(), R.drawable.logo));
       }
   }
}
