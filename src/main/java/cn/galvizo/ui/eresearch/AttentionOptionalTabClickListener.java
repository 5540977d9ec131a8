/*
 * Handles a tap on the optional title tab of the attention block. It highlights the optional tab
 * and greys the essence and attention tabs. It then either returns to an existing optional block
 * or opens a new one.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;
import android.widget.TextView;

import cn.galvizo.AppContext;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.ui.CBlock;

class AttentionOptionalTabClickListener implements View.OnClickListener {
    final ERBlockAnalystAttention attention;
    private final TextView essenceTab;
    private final TextView attentionTab;
    private final TextView optionalTab;

    AttentionOptionalTabClickListener(ERBlockAnalystAttention attention, TextView essenceTab, TextView attentionTab, TextView optionalTab) {
        this.attention = attention;
        this.essenceTab = essenceTab;
        this.attentionTab = attentionTab;
        this.optionalTab = optionalTab;
    }

    @Override
    public void onClick(View v) {
        essenceTab.setBackgroundResource(R.drawable.title_btn_essence_g);
        attentionTab.setBackgroundResource(R.drawable.title_btn_attention_g);
        optionalTab.setBackgroundResource(R.drawable.title_btn_optional_h);
        // When the attention block was opened from the optional block, going back reaches that
        // block without stacking a second copy. Orientation is reset to portrait before leaving.
        if (attention.m_blockBack instanceof ERBlockAnalystOptional) {
            attention.orientationStateResetToPort();
            AppContext.instance.goBack();
        } else {
            // Otherwise a new optional block is built with this attention block as its back
            // target. It is pushed with the analyst section selected.
            CBlock block = (CBlock) attention.SwitchBlock(R.layout.eresearch_analyst_optional, R.id.c_block);
            block.m_blockBack = attention;
            attention.AddBlock(block);
            block.setSelection(block.m_rlAnalyst);
        }


    }
}
