/*
 * Opens the item behind a tapped row of the attention list, except on the comments tab (tabState
 * 2), where taps do nothing. Report type 1 opens an article block and any other type opens a
 * report block. Either block gets the attention block as its back block and the row's belong id as
 * its report id, and its menu bar is hidden.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.ctrl.CMenuBar;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.network.parse.AnalystSearchModel;

class AttentionItemClickListener implements AdapterView.OnItemClickListener {

	final ERBlockAnalystAttention attention;
	AttentionItemClickListener(ERBlockAnalystAttention erBlockAnalystAttention) {
		attention = erBlockAnalystAttention;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		if(attention.tabState!=2)
		{
			// Shifts the list position by one to match the adapter index. List position 0 gives -1
			// and is ignored, and position 3 reads adapter entry 2.
			position = position - 1;
			if(position >= 0)
			{
				AnalystSearchModel model = attention.essenceAdapter.getAttention(position);
				if (model != null)
				{
					if (model.getReportType() == 1)
					{
						// The cast relies on SwitchBlock building an article block for this
						// layout.
						final ERBlockAnalystArticle download = (ERBlockAnalystArticle) attention.SwitchBlock(
								R.layout.eresearch_analyst_report_article, R.id.c_block);
						download.m_blockBack = attention;
						download.setReportId((long) model.getBelongId());
						attention.AddBlock(download);
						CMenuBar m_MenuBar = download.getM_MenuBar();
						if (m_MenuBar != null)
						{
							m_MenuBar.setVisibility(View.GONE);
						}
					}
					else
					{
						final ERBlockAnalystReport download = (ERBlockAnalystReport) attention.SwitchBlock(
								R.layout.eresearch_analyst_report, R.id.c_block);
						download.m_blockBack = attention;
						download.setReportId((long) model.getBelongId());
						attention.AddBlock(download);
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

}
