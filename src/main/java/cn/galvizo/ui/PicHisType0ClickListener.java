/*
 * Sub title tab click handler: sets the history view's data type to 0, then marks the clicked tab
 * selected.
 */
package cn.galvizo.ui;

import android.view.View;

class PicHisType0ClickListener implements View.OnClickListener {
    final CBlockPicHis owner;

    PicHisType0ClickListener(CBlockPicHis owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.setDataType((byte) 0);
        owner.subTitleBar.selectTab(v);
    }
}
