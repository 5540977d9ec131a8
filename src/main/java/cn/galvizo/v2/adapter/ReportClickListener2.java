/*
 * Opens the detail page for a report taken from ReportPagerAdapter's list at the position captured
 * when the listener was made. Report type 1 switches to the article block, and every other type to
 * the report block. Both get the current block as m_blockBack and receive the report id before
 * being added. A null report is ignored.
 */
package cn.galvizo.v2.adapter;

import android.view.View;

import cn.galvizo.ctrl.CMenuBar;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.network.parse.ReportModel;
import cn.galvizo.ui.eresearch.ERBlockAnalystArticle;
import cn.galvizo.ui.eresearch.ERBlockAnalystReport;

class ReportClickListener2 implements View.OnClickListener {

    final ReportPagerAdapter outer;
    private final int position;

    ReportClickListener2(ReportPagerAdapter outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    public void onClick(View v) {
        ReportModel report = outer.reports.get(position);
        if (report != null) {
            if (report.getReportType() == 1) {
                ERBlockAnalystArticle v2ERBlockAnalystArticle = (ERBlockAnalystArticle) outer.block.SwitchBlock(R.layout.eresearch_analyst_report_article,
                        R.id.c_block);
                v2ERBlockAnalystArticle.m_blockBack = outer.block;
                v2ERBlockAnalystArticle.setReportId(report.getId());
                outer.block.AddBlock(v2ERBlockAnalystArticle);
                // The menu bar is looked up after AddBlock and hidden only if the block has one;
                // the same holds in the report branch.
                CMenuBar bar = v2ERBlockAnalystArticle.getM_MenuBar();
                if (bar != null) {
                    bar.setVisibility(View.GONE);
                }
            } else {
                ERBlockAnalystReport v2ERBlockAnalystReport = (ERBlockAnalystReport) outer.block.SwitchBlock(R.layout.eresearch_analyst_report,
                        R.id.c_block);
                v2ERBlockAnalystReport.m_blockBack = outer.block;
                v2ERBlockAnalystReport.setReportId(report.getId());
                outer.block.AddBlock(v2ERBlockAnalystReport);
                CMenuBar bar = v2ERBlockAnalystReport.getM_MenuBar();
                if (bar != null) {
                    bar.setVisibility(View.GONE);
                }
            }
        }
    }
}
