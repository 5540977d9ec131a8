/*
 * Opens the detail block for a tapped row in the essence list. It uses the article layout when the
 * report type is 1 and the report layout otherwise. Tapped positions include header rows, so they
 * are shifted back before the adapter lookup.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.ctrl.CMenuBar;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.network.parse.ReportModel;

/**
 * 点击Item时进入文章详情
 */
class EssenceItemClickListener implements AdapterView.OnItemClickListener {

    final ERBlockAnalystEssence owner;

    EssenceItemClickListener(ERBlockAnalystEssence _owner) {
        owner = _owner;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Two rows come before the reports when top reports exist, and one row otherwise. For
        // example, position 3 maps to report 1 with top reports and to report 2 without them.
        int realPosition = position;
        if (owner.topReports != null && !owner.topReports.isEmpty()) {
            realPosition -= 2;//有置顶项的情况
        } else {
            realPosition -= 1;
        }
        // A negative result is a header tap and is ignored.
        if (realPosition >= 0) {//过滤掉置顶的情况
            ReportModel item = owner.essenceAdapter.getReport(realPosition);
            if (item != null) {
                if (item.getReportType() == 1) {//文章
                    ERBlockAnalystArticle resSon = (ERBlockAnalystArticle) owner.SwitchBlock(R.layout.eresearch_analyst_report_article, R.id.c_block);
                    // The new block's m_blockBack is set to the essence block, and the report id
                    // is set before AddBlock pushes it. The menu bar is looked up only after the
                    // push, and a missing bar is skipped.
                    resSon.m_blockBack = owner;
                    resSon.setReportId(item.getId());
                    owner.AddBlock(resSon);
                    CMenuBar menuBar = resSon.getM_MenuBar();
                    if (menuBar != null) {
                        menuBar.setVisibility(View.GONE);
                    }
                } else {
                    // Any report type other than 1 takes this branch, with the same setup steps on
                    // the report layout.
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
