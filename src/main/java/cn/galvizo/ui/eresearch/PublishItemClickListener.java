/*
 * Opens a tapped published report in its own block. Report type 1 goes to the article layout and
 * every other type goes to the report layout. Either way the new block gets the report id and the
 * publish block as its back target, and is added through the publish block. Its menu bar is then
 * hidden if it has one.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.ctrl.CMenuBar;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.network.parse.ReportModel;

/**
 * A published report opens as an article (type 1) or as a report.
 */
class PublishItemClickListener implements AdapterView.OnItemClickListener {
    final ERBlockMyPublish myPublish;
    PublishItemClickListener(ERBlockMyPublish block) {
        myPublish = block;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the list header
        if (position - 1 < 0) {
            return;
        }
        ReportModel item = myPublish.publishAdapter.getReport(position - 1);
        CMenuBar menuBar;
        if (item.getReportType() == 1) {
            ERBlockAnalystArticle article = (ERBlockAnalystArticle) myPublish.SwitchBlock(R.layout.eresearch_analyst_report_article, R.id.c_block);
            article.m_blockBack = myPublish;
            article.setReportId(item.getId());
            myPublish.AddBlock(article);
            menuBar = article.getM_MenuBar();
        } else {
            ERBlockAnalystReport report = (ERBlockAnalystReport) myPublish.SwitchBlock(R.layout.eresearch_analyst_report, R.id.c_block);
            report.m_blockBack = myPublish;
            report.setReportId(item.getId());
            myPublish.AddBlock(report);
            menuBar = report.getM_MenuBar();
        }
        // Either block's menu bar may be null, and hiding it is skipped then.
        if (menuBar != null) {
            menuBar.setVisibility(View.GONE);
        }
    }
}
