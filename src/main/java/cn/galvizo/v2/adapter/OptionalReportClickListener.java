/*
 * Click handler shared by all rows of an OptionalReportAdapter. It tells the two clickable views
 * apart by view id and finds the report through the view's position tag. The analyst view opens
 * the analyst information block with the researcher id, and the column button opens the column
 * block with the column name and id and hides that block's menu bar.
 */
package cn.galvizo.v2.adapter;

import android.view.View;

import cn.galvizo.ctrl.CMenuBar;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.network.parse.ReportModel;
import cn.galvizo.ui.eresearch.ERBlockAnalystColumn;
import cn.galvizo.ui.eresearch.ERBlockAnalystInformation;

class OptionalReportClickListener implements View.OnClickListener {
	final OptionalReportAdapter adapter;

	OptionalReportClickListener(OptionalReportAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.adapter_eresearch_bt_analyst: {
			// SwitchBlock builds the new block; its m_blockBack is pointed at the adapter's block
			// before AddBlock adds it.
			ERBlockAnalystInformation analystInformation = (ERBlockAnalystInformation) adapter.block
					.SwitchBlock(R.layout.eresearch_analyst_information,
							R.id.c_block);
			analystInformation.m_blockBack = adapter.block;
			// The tag is the row position as text, e.g. "5" selects the sixth report in the
			// adapter's list.
			analystInformation.setAnalystId(adapter.reports
					.get(Integer.valueOf((String) v.getTag())).getResearcherId());
			adapter.block.AddBlock(analystInformation);
			analystInformation
					.setSelection(analystInformation.m_rlAnalyst);
			break;
		}
		case R.id.adapter_eresearch_bt_type: {
			ERBlockAnalystColumn analystColumn = (ERBlockAnalystColumn) adapter.block
					.SwitchBlock(R.layout.eresearch_analyst_column,
							R.id.c_block);
			analystColumn.m_blockBack = adapter.block;
			analystColumn.setColumnName(adapter.reports
					.get(Integer.valueOf((String) v.getTag())).getColumn());
			analystColumn.setColumnId(adapter.reports
					.get(Integer.valueOf((String) v.getTag())).getColumnId());
			adapter.block.AddBlock(analystColumn);
			CMenuBar bar = analystColumn.getM_MenuBar();
			if (bar != null) {
				bar.setVisibility(View.GONE);
			}
			break;
		}
		}
	}
}
