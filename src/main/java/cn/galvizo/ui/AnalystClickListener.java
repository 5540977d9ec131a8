/*
 * Handles a tap on the analyst tab of a page. A tap on a tab that is already selected does
 * nothing. If the page was opened from an analyst essence, attention or optional page, the tap
 * returns home in portrait. Otherwise an analyst essence page is stacked on top, with the tapped
 * page as its back block, and its analyst tab is selected.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.AppContext;
import cn.galvizo.eresearch.app.android.R;
import cn.galvizo.ui.eresearch.ERBlockAnalystAttention;
import cn.galvizo.ui.eresearch.ERBlockAnalystEssence;
import cn.galvizo.ui.eresearch.ERBlockAnalystOptional;

class AnalystClickListener implements View.OnClickListener {
    final CBlock block;

    AnalystClickListener(CBlock owner) {
        this.block = owner;
    }

    @Override
    public void onClick(View view) {
        if (!block.m_rlAnalyst.isSelected()) {
            if (block.m_blockBack instanceof ERBlockAnalystEssence
                    || block.m_blockBack instanceof ERBlockAnalystAttention
                    || block.m_blockBack instanceof ERBlockAnalystOptional) {
                block.orientationStateResetToPort();
                AppContext.instance.returnHome();
            } else {
                CBlock analystBlock = (CBlock) block.SwitchBlock(R.layout.eresearch_analyst_essence, R.id.c_block);
                analystBlock.m_blockBack = block;
                block.AddBlock(analystBlock);
                analystBlock.setSelection(analystBlock.m_rlAnalyst);
                view.setPressed(false);
            }
        }
    }
}
