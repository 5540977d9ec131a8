/*
 * Turns a tap on a fan's row into a switch to that fan's analyst information block, with the fans
 * block set as its way back. Taps on the header row do nothing.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.network.parse.ResearcherFansModel;

/**
 * A fan's row opens that fan's analyst page.
 */
class FansListItemClickListener implements AdapterView.OnItemClickListener {
    final ERBlockFansList fansBlock;
    FansListItemClickListener(ERBlockFansList listBlock) {
        fansBlock = listBlock;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the list header
        if (position - 1 >= 0) {
            // The list view counts its header as position 0, so the adapter index is position
            // minus one; a tap at position 3 reads the adapter's fan at index 2.
            ResearcherFansModel fan = (ResearcherFansModel) fansBlock.fansAdapter.getItem(position - 1);
            ERBlockAnalystInformation info =
                    (ERBlockAnalystInformation) fansBlock.SwitchBlock(R.layout.eresearch_analyst_information, R.id.c_block);
            info.m_blockBack = fansBlock;
            info.setAnalystId(fan.getResearcherId());
            info.AddBlock(info);
            info.setSelection(info.m_rlAnalyst);
        }
    }
}
