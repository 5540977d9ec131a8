/*
 * Switches the analyst screen to the essence tab by recoloring the tabs and then either returning
 * to an existing essence block or opening a new one.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;
import android.widget.TextView;

import cn.galvizo.AppContext;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.ui.CBlock;

class OptionalEssenceTabClickListener implements View.OnClickListener {
   final ERBlockAnalystOptional owner;

   private final TextView essenceTab;
   private final TextView attentionTab;
   private final TextView optionalTab;

   OptionalEssenceTabClickListener(ERBlockAnalystOptional optional, TextView essenceTab, TextView attentionTab, TextView optionalTab) {
       this.owner = optional;
       this.essenceTab = essenceTab;
       this.attentionTab = attentionTab;
       this.optionalTab = optionalTab;
   }

   @Override
   public void onClick(View view) {
       // Essence gets the _h background and the other two tabs get _g. The same three resources
       // are set on every click, even when the essence tab is already selected.
       essenceTab.setBackgroundResource(R.drawable.title_btn_essence_h);
       attentionTab.setBackgroundResource(R.drawable.title_btn_attention_g);
       optionalTab.setBackgroundResource(R.drawable.title_btn_optional_g);
       // If the back block is an ERBlockAnalystEssence, go back to it instead of stacking another
       // block.
       if (owner.m_blockBack instanceof ERBlockAnalystEssence) {
           // Portrait orientation is restored before goBack so the earlier block is shown upright.
           owner.orientationStateResetToPort();
           AppContext.instance.goBack();
       }
       else {
           CBlock block = (CBlock)owner.SwitchBlock(R.layout.eresearch_analyst_essence, R.id.c_block);
           // The back link is set before AddBlock, so the block is registered already pointing
           // back to this screen.
           block.m_blockBack = owner;
           owner.AddBlock(block);
           // The analyst entry stays selected because the new block belongs to the same section.
           block.setSelection(block.m_rlAnalyst);
       }
   }
}
