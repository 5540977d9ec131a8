/*
 * Sub title tab click handler: sets the history view's data type to 2, then marks the clicked tab
 * selected.
 */
package cn.galvizo.ui;

import android.view.View;

class PicHisType2ClickListener implements View.OnClickListener {
    final CBlockPicHis owner;

    PicHisType2ClickListener(CBlockPicHis owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.setDataType((byte) 2);
        owner.subTitleBar.selectTab(v);
    }
}
