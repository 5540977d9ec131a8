/*
 * Opens the detail block for a tapped favorite in the collection list. Report type 1 opens an
 * ERBlockAnalystArticle and any other type opens an ERBlockAnalystReport. Both blocks get the
 * favorite's belong id as their report id, link back to the collection list through m_blockBack,
 * and are added through the list block. Each also has its menu bar hidden when one exists.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.ctrl.CMenuBar;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.network.parse.UserFavoriteModel;

class CollectItemClickListener implements AdapterView.OnItemClickListener {
    final ERBlockCollectList collectList;
    CollectItemClickListener(ERBlockCollectList listBlock) {
        collectList = listBlock;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the list header
        if (position - 1 >= 0) {
            // Row 1 maps to favorite 0. A null favorite from the adapter makes the tap do nothing.
            UserFavoriteModel favorite = collectList.adapter.getFavorite(position - 1);
            if (favorite != null) {
                if (favorite.getReportType() == 1) {
                    ERBlockAnalystArticle article =
                            (ERBlockAnalystArticle) collectList.SwitchBlock(R.layout.eresearch_analyst_report_article, R.id.c_block);
                    article.m_blockBack = collectList;
                    // The opened block loads the favorite's belong id as its report id, not the
                    // favorite's own id.
                    article.setReportId(favorite.getBelongId());
                    collectList.AddBlock(article);
                    // The menu bar is hidden after AddBlock, and only if getM_MenuBar returns one.
                    CMenuBar menuBar = article.getM_MenuBar();
                    if (menuBar != null) {
                        menuBar.setVisibility(View.GONE);
                    }
                } else {
                    ERBlockAnalystReport report =
                                (ERBlockAnalystReport) collectList.SwitchBlock(R.layout.eresearch_analyst_report, R.id.c_block);
                        report.m_blockBack = collectList;
                        report.setReportId(favorite.getBelongId());
                        collectList.AddBlock(report);
                    CMenuBar menuBar = report.getM_MenuBar();
                    if (menuBar != null) {
                        menuBar.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
