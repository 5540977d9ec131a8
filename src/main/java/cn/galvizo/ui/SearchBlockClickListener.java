/*
 * Click handler that swaps in the search block, links it back to the owner, marks it socketed,
 * adds it and hides its menu bar.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.ui.ystock.YCBlockSearchZXG;

class SearchBlockClickListener implements View.OnClickListener {
    final CBlockAddZXG owner;

    SearchBlockClickListener(CBlockAddZXG owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // The cast requires the switched block to be a YCBlockSearchZXG; any other type throws
        // ClassCastException.
        CBlock sb = (YCBlockSearchZXG) owner.SwitchBlock(
                R.layout.ycstock_add_search_zxg, R.id.c_block);
        sb.BeforeDelete();
        sb.m_blockBack = owner;
        sb.m_bSocketed = true;
        owner.AddBlock(sb);
        sb.getM_MenuBar().setVisibility(View.GONE);
    }
}
