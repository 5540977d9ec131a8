/*
 * Sub title tab click handler: sets the history view's data type to 1, then marks the clicked tab
 * selected.
 */
package cn.galvizo.ui;

import android.view.View;

class PicHisType1ClickListener implements View.OnClickListener {
    final CBlockPicHis owner;

    PicHisType1ClickListener(CBlockPicHis owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.setDataType((byte) 1);
        owner.subTitleBar.selectTab(v);
    }
}
