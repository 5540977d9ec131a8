/*
 * Sub title tab click handler: sets the history view's data type to 101, then marks the clicked
 * tab selected.
 */
package cn.galvizo.ui;

import android.view.View;

class PicHisType101ClickListener implements View.OnClickListener {
    final CBlockPicHis owner;

    PicHisType101ClickListener(CBlockPicHis owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.setDataType((byte) 101);
        owner.subTitleBar.selectTab(v);
    }
}
