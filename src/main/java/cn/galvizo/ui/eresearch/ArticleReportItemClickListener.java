/*
 * Opens a related report when a row of the article's report list is tapped. The row position is
 * mapped to an adapter index and the report is looked up there. Its report type picks the
 * destination: type 1 opens another analyst article block, and any other type opens an analyst
 * report block. Either block gets this article as its back target and the report's id, is pushed
 * with AddBlock, and has its menu bar hidden when it has one.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.ctrl.CMenuBar;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.network.parse.ReportModel;

class ArticleReportItemClickListener implements AdapterView.OnItemClickListener {
    final ERBlockAnalystArticle article;

    ArticleReportItemClickListener(ERBlockAnalystArticle article) {
        this.article = article;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View item, int position,
                            long id) {
        // The list's first row holds no report, so position 1 reads report 0 and position 3 reads
        // report 2. Tapping position 0 gives -1 and does nothing.
        position -= 1;
        if (position >= 0) {
            ReportModel model = article.adapter.getReport(position);
            if (model != null) {
                // Only type 1 goes to the article layout. Types such as 0 or 2 fall to the report
                // layout below.
                if (model.getReportType() == 1) {
                    ERBlockAnalystArticle block = (ERBlockAnalystArticle) article
                            .SwitchBlock(
                                    R.layout.eresearch_analyst_report_article,
                                    R.id.c_block);
                    block.m_blockBack = article;
                    block.setReportId(model.getId());
                    article.AddBlock(block);
                    final CMenuBar menuBar = block.getM_MenuBar();
                    if (menuBar != null) {
                        menuBar.setVisibility(View.GONE);
                    }
                } else {
                    ERBlockAnalystReport block = (ERBlockAnalystReport) article
                            .SwitchBlock(R.layout.eresearch_analyst_report,
                                    R.id.c_block);
                    block.m_blockBack = article;
                    block.setReportId(model.getId());
                    article.AddBlock(block);
                    final CMenuBar menuBar = block.getM_MenuBar();
                    if (menuBar != null) {
                        menuBar.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
