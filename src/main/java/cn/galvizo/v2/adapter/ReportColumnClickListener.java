/*
 * Opens the column page for the report whose column button was tapped in ReportListAdapter. The
 * column block is switched in and given the current block as m_blockBack, plus the report's column
 * id and name. It is then added, and its menu bar is hidden when present.
 */
package cn.galvizo.v2.adapter;

import android.view.View;

import cn.galvizo.ctrl.CMenuBar;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.network.parse.ReportModel;
import cn.galvizo.ui.eresearch.ERBlockAnalystColumn;

class ReportColumnClickListener implements View.OnClickListener {

    final ReportListAdapter outer;
    private final ReportModel report;

    ReportColumnClickListener(ReportListAdapter outer, ReportModel report) {
        this.outer = outer;
        this.report = report;
    }

    public void onClick(View v) {
        ERBlockAnalystColumn column = (ERBlockAnalystColumn) outer.block.SwitchBlock(R.layout.eresearch_analyst_column, R.id.c_block);
        column.m_blockBack = outer.block;
        column.setColumnId(report.getColumnId());
        column.setColumnName(report.getColumn());
        outer.block.AddBlock(column);
        CMenuBar bar = column.getM_MenuBar();
        if (bar != null) {
            bar.setVisibility(View.GONE);
        }
    }
}
