/*
 * Opens the search block on top of the essence block when tapped. The search block's m_blockBack
 * points back to the essence block, its analyst entry is preselected, and its menu bar is hidden.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;

import cn.galvizo.eresearch.app.android.R;

/**
 * 进入搜索框,点击搜索
 */
class EssenceSearchClickListener implements View.OnClickListener {

    final ERBlockAnalystEssence owner;

    EssenceSearchClickListener(ERBlockAnalystEssence _owner) {
        owner = _owner;
    }

    @Override
    public void onClick(View v) {
        ERBlockSearch resSon = (ERBlockSearch) owner.SwitchBlock(R.layout.eresearch_search, R.id.c_block);
        resSon.m_blockBack = owner;
        owner.AddBlock(resSon);
        resSon.setSelection(resSon.m_rlAnalyst);
        resSon.getM_MenuBar().setVisibility(View.GONE);
    }

}
