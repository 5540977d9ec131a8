/*
 * Opens the analyst information block for a tapped search result, with the search block as its
 * back target.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.eresearch.app.android.R;

class SearchResultClickListener implements AdapterView.OnItemClickListener {

	final ERBlockSearch search;
	
	SearchResultClickListener(ERBlockSearch search) {
		this.search = search;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int row, long id) {
		// Rows are offset by one, so row 1 maps to results index 0. Row 0 and any row past the end
		// of the results are ignored.
		int position = row - 1;
		if (position >= 0 && position < search.results.size()) {
			ERBlockAnalystInformation block = (ERBlockAnalystInformation) search.SwitchBlock(R.layout.eresearch_analyst_information,
					R.id.c_block);
			block.m_blockBack = search;
		    block.setAnalystId(search.results.get(position).getResearcherId());
			block.AddBlock(block);
			// After the block is added, its selection is set to its m_rlAnalyst view.
			block.setSelection(block.m_rlAnalyst);
		}
	}
}
