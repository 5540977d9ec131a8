/*
 * Click handler shared by the rows of a ReportAdapter; it picks the action by the clicked view's
 * id and the report by the view's position tag. The analyst view opens an analyst information
 * block for the report's researcher. The type button opens a column block with the column id and
 * name and hides its menu bar. Each new block gets the adapter's block as m_blockBack before
 * AddBlock.
 */
package cn.galvizo.v2.adapter;

import android.view.View;

import cn.galvizo.ctrl.CMenuBar;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.network.parse.ReportModel;
import cn.galvizo.ui.eresearch.ERBlockAnalystColumn;
import cn.galvizo.ui.eresearch.ERBlockAnalystInformation;

class ReportClickListener implements View.OnClickListener {
	final ReportAdapter adapter;

	ReportClickListener(ReportAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.adapter_eresearch_bt_analyst:
			// Opens only when the adapter's showColumn is true; otherwise the click does nothing.
			if (adapter.showColumn) {
				ERBlockAnalystInformation analystInformation = (ERBlockAnalystInformation) adapter.block
						.SwitchBlock(R.layout.eresearch_analyst_information,
								R.id.c_block);
				analystInformation.m_blockBack = adapter.block;
				analystInformation
						.setAnalystId(adapter.reports.get(
								Integer.valueOf((String) v.getTag()))
								.getResearcherId());
				adapter.block.AddBlock(analystInformation);
				analystInformation
						.setSelection(analystInformation.m_rlAnalyst);
			}
			break;

		case R.id.adapter_eresearch_bt_type:
			// Opens only when the adapter's showAnalyst is true; otherwise the click does nothing.
			if (adapter.showAnalyst) {
				ERBlockAnalystColumn analystColumn = (ERBlockAnalystColumn) adapter.block
						.SwitchBlock(R.layout.eresearch_analyst_column,
								R.id.c_block);
				analystColumn.m_blockBack = adapter.block;
				analystColumn.setColumnId(adapter.reports.get(
						Integer.valueOf((String) v.getTag())).getColumnId());
				analystColumn.setColumnName(adapter.reports.get(
						Integer.valueOf((String) v.getTag())).getColumn());
				adapter.block.AddBlock(analystColumn);
				CMenuBar bar = analystColumn.getM_MenuBar();
				if (bar != null) {
					bar.setVisibility(View.GONE);
				}
			}
			break;
		}
	}
}
