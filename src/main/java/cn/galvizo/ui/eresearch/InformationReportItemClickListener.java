/*
 * Opens the detail block for a tapped report on the analyst information page. It uses the article
 * layout for report type 1 and the report layout otherwise. The new block points back to the
 * information block through m_blockBack and has its menu bar hidden.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.ctrl.CMenuBar;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.network.parse.ReportModel;

class InformationReportItemClickListener implements AdapterView.OnItemClickListener {

    final ERBlockAnalystInformation owner;

    InformationReportItemClickListener(ERBlockAnalystInformation _owner) {
        owner = _owner;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // One header row comes before the reports, so position 1 is report 0 and a tap on position
        // 0 is ignored.
        int realPosition = position - 1;
        if (realPosition >= 0) {
            ReportModel item = owner.reportAdapter.getReport(realPosition);
            if (item != null) {
                // Both branches set the report id before AddBlock pushes the block, and look up
                // the menu bar only after the push. A missing bar is skipped.
                if (item.getReportType() == 1) {//文章
                    ERBlockAnalystArticle resSon = (ERBlockAnalystArticle) owner.SwitchBlock(R.layout.eresearch_analyst_report_article, R.id.c_block);
                    resSon.m_blockBack = owner;
                    resSon.setReportId(item.getId());
                    owner.AddBlock(resSon);
                    CMenuBar menuBar = resSon.getM_MenuBar();
                    if (menuBar != null) {
                        menuBar.setVisibility(View.GONE);
                    }
                } else {
                    ERBlockAnalystReport resSon = (ERBlockAnalystReport) owner.SwitchBlock(R.layout.eresearch_analyst_report, R.id.c_block);
                    resSon.m_blockBack = owner;
                    resSon.setReportId(item.getId());
                    owner.AddBlock(resSon);
                    CMenuBar menuBar = resSon.getM_MenuBar();
                    if (menuBar != null) {
                        menuBar.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

}
