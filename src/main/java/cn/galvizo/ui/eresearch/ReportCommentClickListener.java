/*
 * Opens the comment block for the current report, linked back to the report block.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;

import cn.galvizo.eresearch.app.android.R;

class ReportCommentClickListener implements View.OnClickListener {
   final ERBlockAnalystReport owner;

   ReportCommentClickListener(ERBlockAnalystReport report) {
       this.owner = report;
   }

   @Override
   public void onClick(View view) {
       ERBlockAnalystComment block =
               (ERBlockAnalystComment) owner.SwitchBlock(R.layout.eresearch_analyst_comment, R.id.c_block);
       // If the report has not loaded yet, no id is set and the comment block opens without one.
       if (owner.report != null) {
           block.setAnalystId(owner.report.getId());
       }
       block.m_blockBack = owner;
       owner.AddBlock(block);
   }
}
