/*
 * Opens the search block from the attention block with the analyst section selected. The attention
 * block is its back target. The search block's menu bar is hidden right after the push.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;

import cn.galvizo.eresearch.app.android.R;

class AttentionSearchClickListener implements View.OnClickListener {
    final ERBlockAnalystAttention attention;

    AttentionSearchClickListener(ERBlockAnalystAttention attention) {
        this.attention = attention;
    }

    @Override
    public void onClick(View v) {
        ERBlockSearch block = (ERBlockSearch) attention
                .SwitchBlock(R.layout.eresearch_search, R.id.c_block);
        block.m_blockBack = attention;
        attention.AddBlock(block);
        block.setSelection(block.m_rlAnalyst);
        block.getM_MenuBar().setVisibility(View.GONE);
    }
}
