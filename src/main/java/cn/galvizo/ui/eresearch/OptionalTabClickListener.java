/*
 * Switches the essence block's header to the optional tab by highlighting the optional tab image
 * and greying the other two, then shows the optional page. If the essence block was opened from an
 * optional block, it goes back there instead of stacking a new one.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;
import android.widget.TextView;

import cn.galvizo.AppContext;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.ui.CBlock;

/**
 * 点击预选Tab
 */
class OptionalTabClickListener implements View.OnClickListener {

    private final TextView essenceTab;
    private final TextView attentionTab;
    private final TextView optionalTab;

    final ERBlockAnalystEssence owner;

    OptionalTabClickListener(ERBlockAnalystEssence _owner, TextView essenceTab, TextView attentionTab, TextView optionalTab) {
        owner = _owner;
        this.essenceTab = essenceTab;
        this.attentionTab = attentionTab;
        this.optionalTab = optionalTab;
    }

    @Override
    public void onClick(View v) {
        essenceTab.setBackgroundResource(R.drawable.title_btn_essence_g);
        attentionTab.setBackgroundResource(R.drawable.title_btn_attention_g);
        optionalTab.setBackgroundResource(R.drawable.title_btn_optional_h);
        // Orientation is reset to portrait before going back, in the same way as in the attention
        // tab listener.
        if (owner.m_blockBack instanceof ERBlockAnalystOptional) {//如果是预选页面
            owner.orientationStateResetToPort();
            AppContext.instance.goBack();
        } else {
            // Otherwise an optional block is pushed on top, with the essence block as its
            // m_blockBack.
            CBlock resSon = (CBlock) owner.SwitchBlock(R.layout.eresearch_analyst_optional, R.id.c_block);
            resSon.m_blockBack = owner;
            owner.AddBlock(resSon);
        }
    }
}
