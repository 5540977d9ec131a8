/*
 * Switches the essence block's header to the attention tab by highlighting the attention tab image
 * and greying the other two, then shows the attention page. If the essence block was itself opened
 * from an attention block, it goes back to that block instead of pushing another one.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;
import android.widget.TextView;

import cn.galvizo.AppContext;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.ui.CBlock;

/**
 * 点击关注Tab
 */
class EssenceTabClickListener implements View.OnClickListener {

    private final TextView essenceTab;
    private final TextView attentionTab;
    private final TextView optionalTab;

    final ERBlockAnalystEssence owner;

    EssenceTabClickListener(ERBlockAnalystEssence _owner, TextView essenceTab, TextView attentionTab, TextView optionalTab) {
        owner = _owner;
        this.essenceTab = essenceTab;
        this.attentionTab = attentionTab;
        this.optionalTab = optionalTab;
    }

    @Override
    public void onClick(View v) {
        essenceTab.setBackgroundResource(R.drawable.title_btn_essence_g);
        attentionTab.setBackgroundResource(R.drawable.title_btn_attention_h);
        optionalTab.setBackgroundResource(R.drawable.title_btn_optional_g);
        // Going back keeps attention and essence blocks from stacking on each other as the user
        // flips tabs. Orientation is reset to portrait before going back.
        if (owner.m_blockBack instanceof ERBlockAnalystAttention) {//如果是关注页面
            owner.orientationStateResetToPort();
            AppContext.instance.goBack();
        } else {
            // Otherwise a new attention block is pushed, with the essence block as its
            // m_blockBack.
            CBlock resSon = (CBlock) owner.SwitchBlock(R.layout.eresearch_analyst_attention, R.id.c_block);
            resSon.m_blockBack = owner;
            owner.AddBlock(resSon);
        }
    }
}
