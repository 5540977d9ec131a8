/*
 * Opens the search block from the optional screen, linked back to it, with the analyst entry
 * selected and the menu bar hidden.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;

import cn.galvizo.eresearch.app.android.R;

class OptionalSearchClickListener implements View.OnClickListener {
   final ERBlockAnalystOptional owner;

   OptionalSearchClickListener(ERBlockAnalystOptional optional) {
       this.owner = optional;
   }

   @Override
   public void onClick(View view) {
       ERBlockSearch block = (ERBlockSearch)owner.SwitchBlock(R.layout.eresearch_search, R.id.c_block);
       block.m_blockBack = owner;
       owner.AddBlock(block);
       block.setSelection(block.m_rlAnalyst);
       // Unlike the item listeners, this line has no null check, so the search block must always
       // have a menu bar.
       block.getM_MenuBar().setVisibility(View.GONE);
   }
}
