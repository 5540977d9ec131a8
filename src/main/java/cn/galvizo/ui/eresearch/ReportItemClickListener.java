/*
 * Opens the detail block for a tapped related-report row under the current report. Type 1 opens
 * the article layout and every other type the report layout.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.ctrl.CMenuBar;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.network.parse.ReportModel;

class ReportItemClickListener implements AdapterView.OnItemClickListener {
   final ERBlockAnalystReport owner;

   ReportItemClickListener(ERBlockAnalystReport report) {
       this.owner = report;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
       // The first row is the list header
       int index = position - 1;
       // A tap on the header gives index -1 and is ignored.
       if (index >= 0) {
           // Rows come from owner.adapter, the related-report list, and a null model does nothing.
           ReportModel model = owner.adapter.getReport(index);
           if (model != null) {
               // The current report's video is released before leaving, so playback does not go on
               // behind the new block.
               owner.releaseVideo();
               // Any type other than 1 opens another report block, so report blocks can stack,
               // each linked back to the one it came from.
               if (model.getReportType() == 1) {
                   ERBlockAnalystArticle block =
                           (ERBlockAnalystArticle)owner.SwitchBlock(R.layout.eresearch_analyst_report_article, R.id.c_block);
                   block.m_blockBack = owner;
                   block.setReportId(model.getId());
                   owner.AddBlock(block);
                   CMenuBar menu = block.getM_MenuBar();
                   // The menu bar is hidden on the detail view. A block without one is left as it
                   // is.
                   if (menu != null) {
                       menu.setVisibility(View.GONE);
                   }
               }
               else {
                   ERBlockAnalystReport block =
                           (ERBlockAnalystReport)owner.SwitchBlock(R.layout.eresearch_analyst_report, R.id.c_block);
                   block.m_blockBack = owner;
                   block.setReportId(model.getId());
                   owner.AddBlock(block);
                   CMenuBar menu = block.getM_MenuBar();
                   if (menu != null) {
                       menu.setVisibility(View.GONE);
                   }
               }
           }
       }
   }
}
