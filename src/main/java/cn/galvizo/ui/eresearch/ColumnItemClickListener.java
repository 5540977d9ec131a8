/*
 * Opens the report behind a tapped row of the column list. Report type 1 opens an article block
 * and any other type opens a report block. Either block gets the column block as its back block
 * and the model's own id as its report id, and its menu bar is hidden when present.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.ctrl.CMenuBar;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.network.parse.ReportModel;

class ColumnItemClickListener implements AdapterView.OnItemClickListener {

	final ERBlockAnalystColumn column;
	ColumnItemClickListener(ERBlockAnalystColumn erBlockAnalystColumn) {
		column = erBlockAnalystColumn;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// Shifts the list position by one to match the adapter index. Position 0 gives -1 and is
		// ignored, and position 4 reads report 3.
		position = position - 1;
		if(position >= 0)
		{
			ReportModel model = column.columnAdapter.getReport(position);
			if (model != null)
			{
				if (model.getReportType() == 1)
				{
					// The cast relies on SwitchBlock building an article block for this layout.
					final ERBlockAnalystArticle download = (ERBlockAnalystArticle) column.SwitchBlock(
							R.layout.eresearch_analyst_report_article, R.id.c_block);
					download.m_blockBack = column;
					download.setReportId(model.getId());
					column.AddBlock(download);
					CMenuBar m_MenuBar = download.getM_MenuBar();
					if (m_MenuBar != null)
					{
						m_MenuBar.setVisibility(View.GONE);
					}
				}
				else
				{
					final ERBlockAnalystReport download = (ERBlockAnalystReport) column.SwitchBlock(
							R.layout.eresearch_analyst_report, R.id.c_block);
					download.m_blockBack = column;
					download.setReportId(model.getId());
					column.AddBlock(download);
					CMenuBar m_MenuBar = download.getM_MenuBar();
					if (m_MenuBar != null)
					{
						m_MenuBar.setVisibility(View.GONE);
					}
				}
			}
		}
	}
}
