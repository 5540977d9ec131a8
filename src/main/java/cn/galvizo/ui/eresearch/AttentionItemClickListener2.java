/*
 * Opens the analyst-information block for a tapped row of the attention list: it maps the list
 * position past the header to an adapter item and hands that analyst's researcher id to the new
 * block.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.network.parse.ResearcherFocusOnModel;

class AttentionItemClickListener2 implements AdapterView.OnItemClickListener {
    final ERBlockAttentionList attentionList;
    AttentionItemClickListener2(ERBlockAttentionList listBlock) {
        attentionList = listBlock;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ResearcherFocusOnModel analyst;
        // position 0 is the list header
        if (position - 1 >= 0) {
            // Row 1 maps to adapter item 0. A tap on the header at position 0 fails the check
            // above and does nothing.
            analyst = (ResearcherFocusOnModel) attentionList.adapter.getItem(position - 1);
            ERBlockAnalystInformation info =
                    (ERBlockAnalystInformation) attentionList.SwitchBlock(R.layout.eresearch_analyst_information, R.id.c_block);
            // Links the new information block back to the attention list block through
            // m_blockBack.
            info.m_blockBack = attentionList;
            info.setAnalystId(analyst.getResearcherId());
            info.AddBlock(info);
            info.setSelection(info.m_rlAnalyst);
        }
    }
}
