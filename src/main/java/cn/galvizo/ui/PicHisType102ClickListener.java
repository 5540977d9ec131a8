/*
 * Sub title tab click handler: sets the history view's data type to 102, then marks the clicked
 * tab selected.
 */
package cn.galvizo.ui;

import android.view.View;

class PicHisType102ClickListener implements View.OnClickListener {
    final CBlockPicHis owner;

    PicHisType102ClickListener(CBlockPicHis owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.setDataType((byte) 102);
        owner.subTitleBar.selectTab(v);
    }
}
